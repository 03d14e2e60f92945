package com.quanevan.tyty.inst.activity;

import android.text.TextUtils;

import com.quanevan.service.user.model.SInstitution;
import com.quanevan.tyty.common.app.AppConfig;

/** The pages of the institution's activity center, under the address its settings give. */
public final class ActivityCenterLinks {
    private ActivityCenterLinks() {
    }

    /** The page of the institution's activity events (a blank page where it has no activity center). */
    public static String getEventsUrl() {
        SInstitution institution = AppConfig.session.institution;
        if (institution == null || TextUtils.isEmpty(institution.activityCenterUrl)) return "about:blank";
        return institution.activityCenterUrl + "/events";
    }
}
