package com.quanevan.service.social.model;

/** The span that study statistics add up: one day, or all the time. */
public enum eStatTimeType {
    day, all
}
