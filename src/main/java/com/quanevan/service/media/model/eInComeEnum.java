package com.quanevan.service.media.model;

/** Where an exercise page was entered from. */
public enum eInComeEnum {
    CLASS_EXERCISE
}
