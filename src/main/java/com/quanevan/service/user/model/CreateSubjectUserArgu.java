/*
 * Wraps one CreateSubjectUserInner, whose setters fill the user ids and choose one of two time
 * rules.
 */
package com.quanevan.service.user.model;

import java.util.ArrayList;
import java.util.List;

/** Grants the same courses to several users: which, for how long, and on which account type. */
public class CreateSubjectUserArgu {
    public CreateSubjectUserInner createSubjectUser;

    public CreateSubjectUserArgu(CreateSubjectUserInner createSubjectUser) {
        this.createSubjectUser = createSubjectUser;
    }

    public static class CreateSubjectUserInner {
        public List<String> userIds;
        public List<SSubject> subjects;
        public eTimeType timeType;
        public String endDate;
        public String activeStart;
        public String activeEnd;
        public boolean ishomeschoolAccount;

        /** The users the courses go to. */
        public void setUser(List<SUser> users) {
            // Replaces any earlier ids; a user listed twice adds its id twice, and a null list
            // throws.
            userIds = new ArrayList<>();
            for (SUser user : users) {
                userIds.add(user.userId);
            }
        }

        public void setActiveDay(String activeStart, String activeEnd) {
            // Each time setter sets timeType and its own fields but leaves the other rule's fields
            // as they were, so the last setter called decides timeType.
            timeType = eTimeType.active_day;
            this.activeStart = activeStart;
            this.activeEnd = activeEnd;
        }

        public void setEndDate(String endDate) {
            timeType = eTimeType.end;
            this.endDate = endDate;
        }
    }
}
