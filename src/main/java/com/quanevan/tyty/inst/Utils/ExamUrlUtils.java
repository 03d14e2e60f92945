package com.quanevan.tyty.inst.Utils;

import com.quanevan.service.media.model.eInComeEnum;
import com.quanevan.service.user.model.SInstitution;
import com.quanevan.tyty.common.app.AppConfig;

/** The addresses of exam pages on the institution's exam server (its settings give the server's address). */
public final class ExamUrlUtils {
    private ExamUrlUtils() {
    }

    private static String server() {
        SInstitution institution = AppConfig.session.institution;
        return institution == null || institution.examServerUrl == null ? "" : institution.examServerUrl;
    }

    /** The exam's page in the compact layout. */
    public static String buildUrl(String examUrl) {
        return server() + examUrl + "?layout=compact";
    }

    /** The exam's page in the full layout (or the compact one). */
    public static String buildFullUrl(String examUrl, boolean full) {
        return server() + examUrl + (full ? "?layout=full" : "?layout=compact");
    }

    /** The query part that tells the page where it was entered from. */
    public static String incomeQuery(eInComeEnum income) {
        return "&income=" + income.name();
    }
}
