package com.quanevan.service.social.model;

/** A user's role in the institution or a group. */
public enum eGroupRole {
    groupAdmin, groupTeacher, groupHeadTeacher, groupEducator, groupMember, saler, groupUGC, groupTrial
}
