package com.quanevan.service.social.model.bookclass;

/**
 * A teacher's schedule as TeacherScheduleText describes it; no code reads its members yet.
 */
public interface ITeacherScheduleInfo {
}
