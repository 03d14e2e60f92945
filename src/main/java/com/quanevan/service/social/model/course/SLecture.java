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
    /** Who assists the teacher in a live lecture; null when no one does. */
    public SUser assistant;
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
    /** Of a foreign-teacher lecture: the foreign teacher, shown instead of the class's. */
    public SUser foreignTeacher;
    public eCourseOpenType openType;
    /** Students of the class, those who attended, those who finished their practice. */
    public int sdutentNumber, attendanceNumber, finishStudentNum;
    /** Booked by students (a reservation), and whether the booking is one of a timetable. */
    public boolean reservation, reservationForTimeTable;
    public List<SUser> reservationStudents;

    public eCourseOpenType getOpenType() {
        return openType == null ? eCourseOpenType.singleCourse : openType;
    }

    /** A lecture held live over the network. */
    public boolean isOnline() {
        return lectureType == eLectureType.one_to_one_live || lectureType == eLectureType.one_to_many_live;
    }

    public boolean isReservation() {
        return reservation;
    }

    public boolean isReservationForTimeTable() {
        return reservationForTimeTable;
    }

    public List<SUser> getReservationStudents() {
        return reservationStudents;
    }

    public boolean hasRecordVideo() {
        return records != null && !records.isEmpty();
    }
}
