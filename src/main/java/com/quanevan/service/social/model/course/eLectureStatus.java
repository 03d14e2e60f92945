package com.quanevan.service.social.model.course;

/**
 * A student's status for one lesson.
 */
public enum eLectureStatus {
    not_start,
    doing,
    done,
    absent,
    leave,
    absent_extra_done,
    leave_extra_done
}
