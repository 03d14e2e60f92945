package com.quanevan.service.social.model.course;

import com.quanevan.tyty.common.app.AppConfig;

/** How a course's lessons are given; all stands for any kind in queries. */
public enum eLectureType {
    all,
    offline,
    one_to_one_live,
    one_to_many_live,
    public_course,
    smartClassroom,
    foreign_teacher_offline;

    /** Whether the lessons are given in the classroom (not live online). */
    public boolean isOffline() {
        return this == offline || this == foreign_teacher_offline;
    }

    /** The kind's name as lists of courses show it. */
    public String getTypeName() {
        return AppConfig.appContext.getResources().getStringArray(com.quanevan.service.R.array.lecture_type_names)[ordinal()];
    }
}
