package com.quanevan.service.social.model;

/** An assignment to one student. */
public enum ePersonalType {
    personal
}
