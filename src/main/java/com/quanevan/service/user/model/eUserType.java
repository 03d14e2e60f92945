package com.quanevan.service.user.model;

/** A member (formal student), or a student of audition (trial) classes. */
public enum eUserType {
    member, audition
}
