package com.quanevan.service.social.model.course;

/**
 * Lecture and attendance state of a remark (LectureRemarkContent) and a consumption record
 * (CourseConsumptionDetail); it has no values.
 */
public enum eDataOper {
}
