package com.quanevan.service.social.model;

/** Which projects' homework a query lists: all of them. */
public enum eQueryProjectType {
    all
}
