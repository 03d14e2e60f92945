package com.quanevan.service.social.model;

/** Whose reports a query asks for; TYPE_BOTH: students' and teachers'. */
public enum eUserType {
    TYPE_BOTH
}
