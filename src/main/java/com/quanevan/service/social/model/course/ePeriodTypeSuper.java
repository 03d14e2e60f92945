package com.quanevan.service.social.model.course;

/** Whether only "super" periods (beyond a course's bought lessons) count; all counts every period. */
public enum ePeriodTypeSuper {
    all,
    isSuper
}
