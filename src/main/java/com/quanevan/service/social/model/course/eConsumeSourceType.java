package com.quanevan.service.social.model.course;

/**
 * Source of a course consumption record; it has no values.
 */
public enum eConsumeSourceType {
}
