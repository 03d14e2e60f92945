package com.quanevan.service.social.model.bookclass;

/**
 * A teacher's schedule as TeacherScheduleText describes it; it has no members.
 */
public interface ITeacherScheduleInfo {
}
