/*
 * Shared payload of ReservationListResponse and ReservationHistoryListResponse, which add nothing,
 * so both read this one field.
 */
package com.quanevan.service.social.model.bookclass.response;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.bookclass.ReservationBeanBase;

import java.util.List;

/** A page of bookable classes. */
public class ReservationListBaseResponse extends ApiResult {
    public List<ReservationBeanBase> reservationCourseList;

    /**
     * Returns the field itself, which may be null.
     */
    public List<ReservationBeanBase> getReservationCourseList() {
        return reservationCourseList;
    }
}
