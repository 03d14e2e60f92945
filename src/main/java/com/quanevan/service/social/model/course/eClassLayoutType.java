package com.quanevan.service.social.model.course;

/** How the classroom of a live lecture is laid out on screen. */
public enum eClassLayoutType {
    normal,
    speaker,
    gallery
}
