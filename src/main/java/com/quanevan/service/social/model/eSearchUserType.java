package com.quanevan.service.social.model;

/** Which members of a class a list shows by kind: all, full members, or trial users. */
public enum eSearchUserType {
    all, member, audition
}
