package com.quanevan.service.social.model.course;

/** The kind of a point record: all (the filter's "any"), points gained, points spent. */
public enum ePointType {
    all, plus, minus
}
