/*
 * Wraps a ReservationArgu in a private field named ReservationRecordArgu, which no method here
 * reads back.
 */
package com.quanevan.service.social.model.bookclass.request;

public class gson_ReservationArgu {

    private ReservationArgu ReservationRecordArgu;

    public gson_ReservationArgu(ReservationArgu argu) {
        ReservationRecordArgu = argu;
    }
}
