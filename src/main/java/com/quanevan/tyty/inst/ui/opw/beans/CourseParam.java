package com.quanevan.tyty.inst.ui.opw.beans;

import java.io.Serializable;

/** What opens a course's outline: the course, its cover, and (when known) its title and series. */
public class CourseParam implements Serializable {
    public final String courseId;
    public final String photoUrl;
    public final String courseTitle;
    public final String seriesId;

    public CourseParam(String courseId, String photoUrl, String courseTitle, String seriesId) {
        this.courseId = courseId;
        this.photoUrl = photoUrl;
        this.courseTitle = courseTitle;
        this.seriesId = seriesId;
    }
}
