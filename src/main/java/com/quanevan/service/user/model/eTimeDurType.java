package com.quanevan.service.user.model;

/** The unit of a validity's length: days, months or years. */
public enum eTimeDurType {
    day, month, year
}
