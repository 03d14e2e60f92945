package com.quanevan.service.social.model.course;

/** Which order lines: all, or only those with hours or money left. */
public enum eAvailableOrder {
    all,
    availableOrder
}
