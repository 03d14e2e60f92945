package com.quanevan.service.social.model.bookclass;

/**
 * 大课表
 */
public enum eArrangeCourseSourseType {
    /**
     * 排课
     */
    arrange,

    /**
     * 预约
     */
    reservation,

    /**
     * 全部
     */
    all
}
