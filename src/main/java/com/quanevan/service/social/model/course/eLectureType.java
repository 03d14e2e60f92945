package com.quanevan.service.social.model.course;

/** How a course's lessons are given; all stands for any kind in queries. */
public enum eLectureType {
    all,
    offline,
    one_to_one_live,
    one_to_many_live,
    public_course,
    smartClassroom,
    foreign_teacher_offline
}
