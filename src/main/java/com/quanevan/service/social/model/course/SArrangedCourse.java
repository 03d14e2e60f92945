package com.quanevan.service.social.model.course;

import java.util.List;

/** A course as arranged for its class: its students, each with their attendance. */
public class SArrangedCourse {
    public String id;
    public String title;
    public String groupId;
    public List<SUserLecture> userLectures;
}
