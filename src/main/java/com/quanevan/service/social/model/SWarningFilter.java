package com.quanevan.service.social.model;

/** What the course-warning list is narrowed to; the paging fields follow the latest request. */
public class SWarningFilter {
    public String groupId;
    public String classHour;
    public int startPos;
    public int endPos;
    /** -1 all, 0 not reminded today, 1 reminded today. */
    public String remind = "-1";
    public String classId;
    public String teacherId;
    public String courseId;
    public String exceeded;
    public String tracerId;
}
