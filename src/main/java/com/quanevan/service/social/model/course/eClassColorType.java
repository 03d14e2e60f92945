package com.quanevan.service.social.model.course;

/** The colour style of a live class; the cartoon style has its own skin. */
public enum eClassColorType {
    cartoon
}
