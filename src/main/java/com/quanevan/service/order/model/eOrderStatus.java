package com.quanevan.service.order.model;

/** Where an order stands: being handled, done, waiting for review, refused, closed or cancelled. */
public enum eOrderStatus {
    processing,
    complete,
    waitReview,
    reviewRefuse,
    close,
    cancel
}
