package com.quanevan.service.user.model;

import com.quanevan.service.social.model.eGroupRole;

import java.util.List;

/** Grants courses to one user: which, for how long, and on which account type. */
public class UserSubjectArgu {
    public UserSubjectVos userSubjectVos;

    public UserSubjectArgu(UserSubjectVos userSubjectVos) {
        this.userSubjectVos = userSubjectVos;
    }

    public static class UserSubjectVos {
        public String userId;
        public String userName;
        public eGroupRole role;
        public List<StudentSubjectResponse.UserVos> subjects;
        public eTimeType timeType;
        public String endDate;
        public String activeStart;
        public String activeEnd;
        public boolean ishomeschoolAccount;

        /** Valid for a span of days from first use. */
        public void setActiveDay(String activeStart, String activeEnd) {
            timeType = eTimeType.active_day;
            this.activeStart = activeStart;
            this.activeEnd = activeEnd;
        }

        /** Valid up to the end date (none: no limit). */
        public void setEndDate(String endDate) {
            timeType = eTimeType.end;
            this.endDate = endDate;
        }
    }
}
