package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationRecordArgu wraps; no code sets its fields yet.
 */
public class ReservationRecordArgu {
}
