package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationRuleArgu wraps; it has no fields.
 */
public class ReservationRuleArgu {
}
