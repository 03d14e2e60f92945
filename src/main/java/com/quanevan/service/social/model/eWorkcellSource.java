package com.quanevan.service.social.model;

/** Whose homework a collection gathers: the institution's (a group's) or a teacher's own. */
public enum eWorkcellSource {
    institution, personal
}
