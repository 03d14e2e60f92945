package com.quanevan.service.social.model;

/** How a teacher reviews the works of an assignment: in words. */
public enum eReviewType {
    text
}
