package com.quanevan.service.social.model.course;

/** Whether a course is bound to a class, in course queries; all stands for either. */
public enum eBindStatus {
    all, bound, unbound
}
