package com.quanevan.service.social.model;

/** What a picker's recent-content page picks for: a course, a workcell (homework) or an offline class. */
public enum eUseType {
    course, workcell, offlineclasses
}
