package com.quanevan.service.user.model;

/** What a new account is registered by. */
public enum eRegisterType {
    mobile,
    /** A username that is not a mobile number. */
    username
}
