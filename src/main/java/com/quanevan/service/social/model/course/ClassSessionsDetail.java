package com.quanevan.service.social.model.course;

/**
 * One class session in a CourseScheduleTableInfo row; no code reads its fields yet.
 */
public class ClassSessionsDetail {
}
