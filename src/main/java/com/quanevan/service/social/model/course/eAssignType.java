package com.quanevan.service.social.model.course;

/** To whom a homework was given: to persons one by one, or to a class. */
public enum eAssignType {
    person, group
}
