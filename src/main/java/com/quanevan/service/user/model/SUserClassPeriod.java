package com.quanevan.service.user.model;

import com.quanevan.service.social.model.course.eLectureStatus;

/** A student of a class with the status picked for the class period being called. */
public class SUserClassPeriod extends SUser {
    public eLectureStatus lectureStatus;
}
