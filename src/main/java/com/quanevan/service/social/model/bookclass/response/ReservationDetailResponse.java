/*
 * Wraps one ReservationDetailBean in an ApiResult; the getter returns the field as it is, which is
 * null when unset.
 */
package com.quanevan.service.social.model.bookclass.response;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.bookclass.ReservationDetailBean;

public class ReservationDetailResponse extends ApiResult {
    public ReservationDetailBean reservationCourse;

    public ReservationDetailBean getReservationCourse() {
        return reservationCourse;
    }
}
