package com.quanevan.service.social.model;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.social.model.course.SCourseArgu;

import java.util.List;

/** A student's courses (or course cards) with hours left, and hours used beyond what was bought. */
public class StuPeriodResponse extends ApiResult {
    public StudentPeriod studentPeriod;

    public static class StudentPeriod {
        public List<SCourseArgu> courseList;
        public List<PeriodInfo> userPeriodInfoList;
        /** The courses still in use, each with what is left of it (residueNumberList). */
        public List<SCourseArgu> vaildCourseList;
    }
}
