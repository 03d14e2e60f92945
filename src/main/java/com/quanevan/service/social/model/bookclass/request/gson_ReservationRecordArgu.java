/*
 * Mutable wrapper holding one ReservationRecordArgu in a package-private field of the same name;
 * it has only the implicit no-argument constructor, so it is built empty and filled through the
 * setter.
 */
package com.quanevan.service.social.model.bookclass.request;

public class gson_ReservationRecordArgu {
    ReservationRecordArgu ReservationRecordArgu;

    public com.quanevan.service.social.model.bookclass.request.ReservationRecordArgu getReservationRecordArgu() {
        return ReservationRecordArgu;
    }

    public void setReservationRecordArgu(com.quanevan.service.social.model.bookclass.request.ReservationRecordArgu reservationRecordArgu) {
        ReservationRecordArgu = reservationRecordArgu;
    }
}
