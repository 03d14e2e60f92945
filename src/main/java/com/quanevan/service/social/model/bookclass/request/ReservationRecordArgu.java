package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationRecordArgu wraps; it has no fields.
 */
public class ReservationRecordArgu {
}
