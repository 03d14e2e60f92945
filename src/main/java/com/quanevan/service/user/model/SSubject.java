package com.quanevan.service.user.model;

/** One of the institution's courses (subjects): its id, name and type (an eSubjectType name). */
public class SSubject {
    public String instId;
    public String courseName;
    public String courseType;
}
