/*
 * Enum of the ways bookable reservation counts are limited: none, per class cycle, per calendar
 * cycle, per valid period, per course, or all.
 */
package com.quanevan.service.social.model.bookclass;

public enum eReserveCourseType {
    /**
     * 不限制可约次数
     */
    allTime,

    /**
     * 上课周期内限制可约次数
     */
    cycleTimes,

    /**
     * 自然周期内限制可约次数
     */
    calendarTimes,

    /**
     * 生效预约期内限制可约次数
     */
    restTimes,

    /**
     * 指定课程限制可约次数
     */
    course,

    /**
     * 全部
     */
    all
}
