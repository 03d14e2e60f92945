package com.quanevan.service.social.model.course;

/**
 * Source of a course consumption record; no code names its values yet.
 */
public enum eConsumeSourceType {
}
