package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationArgu wraps; it has no fields.
 */
public class ReservationArgu {
}
