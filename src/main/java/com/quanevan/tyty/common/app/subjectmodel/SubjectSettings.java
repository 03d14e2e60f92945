package com.quanevan.tyty.common.app.subjectmodel;

import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.tyty.common.app.AppConfig;

/** The institution's subject as the book pages see it: its kind, and whether its books may be shared. */
public final class SubjectSettings {
    private SubjectSettings() {
    }

    /** The institution's subject (none: null). */
    public static eSubjectType getCurrentSubject() {
        return AppConfig.subjectType;
    }

    /** Whether the subject's books may be shared, a feature of the institution. */
    public static boolean isShareSupported() {
        return AppConfig.features.on("bookShare");
    }
}
