package com.quanevan.service.social.model.course;

/**
 * Lecture and attendance state of a remark (LectureRemarkContent) and a consumption record
 * (CourseConsumptionDetail); no code names its values yet.
 */
public enum eDataOper {
}
