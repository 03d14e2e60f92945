package com.quanevan.service.social.model.agc;

/** What a courseware page holds. */
public enum eCoursewareContentType {
}
