package com.quanevan.service.social.model.offlineCourse;

/** Where a course series comes from: made by the institution, or given by the system. */
public enum eCourseSourceType {
    custom, system
}
