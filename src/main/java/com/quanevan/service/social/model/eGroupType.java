package com.quanevan.service.social.model;

/** A class of the institution, or a group that a user made. */
public enum eGroupType {
    inst_class, group
}
