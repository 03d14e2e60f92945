package com.quanevan.service.social.model.course;

/**
 * One class session in a CourseScheduleTableInfo row; it has no fields.
 */
public class ClassSessionsDetail {
}
