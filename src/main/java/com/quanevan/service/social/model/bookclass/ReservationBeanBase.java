/*
 * Plain data holder whose fields are read directly or through two getters;
 * ReservationListBaseResponse lists it, and ReservationDetailBean extends it without adding
 * fields.
 */
package com.quanevan.service.social.model.bookclass;

import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.service.user.model.SUser;

import java.util.List;

/** A teacher's bookable class: its time, course, class, and the students who booked it. */
public class ReservationBeanBase {
    public String reservationId;
    public String courseId;
    public String courseTitle;
    public String classId;
    public String className;
    public eLectureType lectureType;
    /**
     * The times stay as strings; nothing in this class parses them.
     */
    public String startTime;
    public String endTime;
    public int maxStudents;
    public SUser teacher;
    /**
     * Left null until it is set, so check it before iterating.
     */
    public List<SUser> students;
    public eReservationStatus status;

    public SUser getTeacher() {
        return teacher;
    }

    public String getReservationId() {
        return reservationId;
    }
}
