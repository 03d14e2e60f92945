package com.quanevan.service.social.model;

/** An assignment to a class. */
public enum eTeamType {
    group
}
