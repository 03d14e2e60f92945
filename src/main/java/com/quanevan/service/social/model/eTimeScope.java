package com.quanevan.service.social.model;

/** The time a ranking covers. */
public enum eTimeScope {
    day, week, month
}
