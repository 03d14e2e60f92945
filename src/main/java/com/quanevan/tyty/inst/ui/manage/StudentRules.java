package com.quanevan.tyty.inst.ui.manage;

import com.quanevan.service.user.model.SUser;

/** What may be done with a student of the institution. */
public final class StudentRules {
    private StudentRules() {
    }

    /** A student, not a sample account, may be moved to another class. */
    public static boolean canChangeClass(SUser user) {
        return !user.isTeacher() && !user.isSampleStudentOrTeacher();
    }
}
