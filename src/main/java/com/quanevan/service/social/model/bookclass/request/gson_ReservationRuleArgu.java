/*
 * Wraps a ReservationRuleArgu in a public same-named field that the constructor sets once.
 */
package com.quanevan.service.social.model.bookclass.request;

public class gson_ReservationRuleArgu {

    public ReservationRuleArgu ReservationRuleArgu;

    public gson_ReservationRuleArgu(ReservationRuleArgu argu) {
        ReservationRuleArgu = argu;
    }
}
