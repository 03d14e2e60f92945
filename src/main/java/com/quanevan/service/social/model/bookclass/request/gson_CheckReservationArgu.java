/*
 * Wraps a CheckReservationArgu in a private field named ReservationRecordArgu, which no method
 * here reads back.
 */
package com.quanevan.service.social.model.bookclass.request;

public class gson_CheckReservationArgu {
    private CheckReservationArgu ReservationRecordArgu;

    public gson_CheckReservationArgu(CheckReservationArgu argu) {
        ReservationRecordArgu = argu;
    }
}
