package com.quanevan.service.social.model.course;

/** A course as a list of courses shows it: its title, the kind of its lessons, and how it is opened. */
public interface ICoursePair {
    String getCourseTitle();

    eLectureType getCourseType();

    eCourseOpenType getOpenType();
}
