package com.quanevan.service.social.model.course;

import com.quanevan.service.user.model.SUser;

import java.util.List;

/** A lecture: one class meeting of a course, with its times, class, teacher, status and recordings. */
public class SLecture {
    public String id;
    public String courseId;
    public String title;
    public String courseTitle;
    public String description;
    public String snapshotUrl;
    public String groupName;
    public List<String> groupIds;
    public SUser teacher;
    public eLectureType lectureType;
    public eLectureStatus lectureStatus;
    /** The day and start of the lecture ("yyyy-MM-dd HH:mm:ss"); startTime and endTime are its times. */
    public String startDateTime;
    public String startTime;
    public String endTime;
    public List<ArrangeTime> arrangeTimes;
    public eArrangeTimeType arrangeTimeType;
    public boolean isSeriesCourses;
    public List<SLectureRecord> records;
}
