package com.quanevan.service.social.model.bookclass;

import com.quanevan.service.social.model.course.eLectureType;

/** A class-time package a student holds: how its lessons are given and what it holds (hours, course). */
public class MyTimePkgBean {
    public String id;
    public eLectureType lectureType;
    public String content;

    public eLectureType getLectureType() {
        return lectureType;
    }

    public String getContent() {
        return content;
    }
}
