package com.quanevan.service.order.model;

/**
 * Unit of bought lessons: ordinary lessons, months or days.
 */
public enum ePeriodType {
    ordinary,
    month,
    day
}
