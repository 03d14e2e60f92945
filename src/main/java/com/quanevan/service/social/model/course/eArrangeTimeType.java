package com.quanevan.service.social.model.course;

/** How a course's lecture times are arranged: on picked calendar days, or repeating weekly. */
public enum eArrangeTimeType {
    calendar,
    weekly
}
