package com.quanevan.service.social.model;

/** Which users of a group a query asks for: its members (students), or its admins and teachers. */
public enum eGroupQueryType {
    groupMember,
    adminAndTeacher
}
