package com.quanevan.service.social.model.course;

/** A recorded video of a lecture. */
public class SLectureRecord {
    public String videoUrl;
}
