/*
 * Enum of reservation rule kinds: open, close, or forbid cancelling reservations.
 */
package com.quanevan.service.social.model.bookclass;

public enum eReserveRuleType {
    /**
     * 开放预约
     */
    openReserve,

    /**
     * 关闭预约
     */
    closeReserve,

    /**
     * 禁止取消预约
     */
    forbidCancelReserve;
}
