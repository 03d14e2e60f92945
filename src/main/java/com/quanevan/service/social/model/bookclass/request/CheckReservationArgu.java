package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_CheckReservationArgu wraps; no code sets its fields yet.
 */
public class CheckReservationArgu {
}
