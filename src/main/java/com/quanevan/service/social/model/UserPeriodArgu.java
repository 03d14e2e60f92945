package com.quanevan.service.social.model;

import com.quanevan.service.social.model.course.eDeductionType;

/** Whose over-used hours are handled: the student, the course (and the lecture, when one). */
public class UserPeriodArgu {
    public String userId;
    public String courseId;
    public String lectureId;
    public eDeductionType deductionType;
}
