package com.quanevan.service.order.model;

/** Whether a bought course is the student's first purchase of it or a renewal. */
public enum eBuyType {
    firstBuy,
    renewal
}
