/*
 * Enum of the states a reservation time slot can be in: default, conflicting, booked by others,
 * booked by me, expired, not yet open, or blocked.
 */
package com.quanevan.service.social.model.bookclass;

public enum eReservationTimeStatus {

    /**
     * 默认
     */
    DEFAULT,

    /**
     * 与已预约时间段冲突
     */
    CONFLICT,

    /**
     * 其他人预约
     */
    OTHER,

    /**
     * 我的预约(对比userId和也开始时间结束时间)
     */
    MYSELF,

    /**
     * 已过期
     */
    EXPIRED,

    /**
     * 还未开放预约
     */
    NOT_OPEN,

    /**
     * 不可预约(已经排课、班课正在上课、请假录制课程时间冲突)
     */
    ERROR
}
