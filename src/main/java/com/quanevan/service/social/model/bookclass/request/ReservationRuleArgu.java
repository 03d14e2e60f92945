package com.quanevan.service.social.model.bookclass.request;

/**
 * Request body that gson_ReservationRuleArgu wraps; no code sets its fields yet.
 */
public class ReservationRuleArgu {
}
