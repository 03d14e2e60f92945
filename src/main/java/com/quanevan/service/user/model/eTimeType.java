package com.quanevan.service.user.model;

/** How a grant's validity is given: an end date, or a span of days counted from first use. */
public enum eTimeType {
    end,
    active_day
}
