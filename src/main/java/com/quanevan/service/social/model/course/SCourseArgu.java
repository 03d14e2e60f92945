package com.quanevan.service.social.model.course;

/** A course of the institution. */
public class SCourseArgu {
    public String id;
    public String title;
    public eLectureType lectureType;
    /** The course's lecture times, and how they are arranged. */
    public java.util.List<ArrangeTime> arrangeTimes;
    public eArrangeTimeType arrangeTimeType;
}
