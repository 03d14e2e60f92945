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
    leave_extra_done;

    /** The status's name as lists of lectures show it. */
    public String getStatusString() {
        return com.quanevan.tyty.common.app.AppConfig.appContext.getResources().getStringArray(com.quanevan.service.R.array.lecture_status_names)[ordinal()];
    }
}
