/*
 * Enum of sort orders for reservation records, by booking creation time or lesson start time.
 */
package com.quanevan.service.social.model.bookclass;

public enum eReserveRecordSortType {

    /**
     * 预约创建时间倒序
     */
    reserveActionTimeDesc,

    /**
     * 上课时间正序
     */
    lessonStartTimeAsc,

    /**
     * 上课时间倒序
     */
    lessonStartTimeDesc;
}
