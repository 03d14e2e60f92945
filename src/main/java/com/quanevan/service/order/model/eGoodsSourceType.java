package com.quanevan.service.order.model;

/**
 * What an order buys: a course, a course card, or either (all).
 */
public enum eGoodsSourceType {
    all,
    course,
    courseCard
}
