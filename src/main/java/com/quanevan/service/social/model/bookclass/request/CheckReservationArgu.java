package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_CheckReservationArgu wraps; it has no fields.
 */
public class CheckReservationArgu {
}
