package com.quanevan.service.social.model.course;

/** Whether over-used hours are still to be handled. */
public enum eExceedPeriodStatus {
    unHandle
}
