package com.quanevan.service.user.model;

import com.quanevan.service.common.ApiResult;

import java.util.List;

/** A user's standing in each of the institution's courses. */
public class StudentSubjectResponse extends ApiResult {
    public List<UserVos> userVos;

    /** One course, and whether the user has it. */
    public static class UserVos {
        public String instId;
        public String courseName;
        /** The course type (an eSubjectType name). */
        public String subject;
        public boolean hasSubject;
    }
}
