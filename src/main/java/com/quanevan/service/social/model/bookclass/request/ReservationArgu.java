package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationArgu wraps; no code sets its fields yet.
 */
public class ReservationArgu {
}
