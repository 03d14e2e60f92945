package com.quanevan.service.social.model.course;

/** How a course is opened: on its own, or as a part of a series of courses. */
public enum eCourseOpenType {
    singleCourse, seriesCourses
}
