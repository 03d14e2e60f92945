package com.quanevan.service.user.model;

/** One of the institution's courses (subjects): its id, name and type (an eSubjectType name). */
public class SSubject implements java.io.Serializable {
    public String instId;
    public String courseName;
    public String courseType;
}
