package com.quanevan.service.order.model;

/** How a price is lowered: by a percentage (discount) or by an amount off (minus). */
public enum eDiscountType {
    discount,
    minus
}
