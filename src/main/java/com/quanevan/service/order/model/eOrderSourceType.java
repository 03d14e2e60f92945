package com.quanevan.service.order.model;

/** Where a student's order line came from: bought, switched in from another course, or given. */
public enum eOrderSourceType {
    buy,
    switchIn,
    gift;

    /** Whether lines of this source are left out of refunds and switches (given hours carry no money). */
    public static boolean isFilter(eOrderSourceType type) {
        return type == gift;
    }
}
