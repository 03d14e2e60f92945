package com.quanevan.service.social.model;

/** Which users of a group a list shows by account state: all, activated, on trial, or not activated yet. */
public enum eQueryActiveType {
    all, activated, auditioned, unactivated
}
