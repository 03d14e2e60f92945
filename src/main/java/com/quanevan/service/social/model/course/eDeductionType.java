package com.quanevan.service.social.model.course;

/** What over-used hours are deducted from. */
public enum eDeductionType {
    course
}
