package com.quanevan.service.social.model.course;

/** A course card: a number of lessons or days that can be spent on the institution's courses. */
public class CourseTimeCard {
    private String courseCardId;
    private String title;

    public String getCourseCardId() {
        return courseCardId;
    }

    public void setCourseCardId(String courseCardId) {
        this.courseCardId = courseCardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
