package com.quanevan.service.social.model;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Where an assigned workcell stands: being published, running, or over. */
public enum eWorkcellStatus {
    publishing, ongoing, finished;

    /** The status's label (none for none). */
    public static String getStatusName(eWorkcellStatus status) {
        if (status == null) return "";
        return ResourceUtils.getString(status == publishing ? R.string.status_publishing : status == ongoing ? R.string.status_ongoing : R.string.status_finished);
    }

    /** The label's text colour: the theme's while it runs, grey once over. */
    public static int getStatusTextColor(eWorkcellStatus status) {
        return ResourceUtils.getColor(status == finished ? R.color.ls_color_gray : R.color.ls_color_theme);
    }

    /** The label's background colour. */
    public static int getStatusBgColor(eWorkcellStatus status) {
        return ResourceUtils.getColor(status == finished ? R.color.ls_milk_white : R.color.ls_color_theme_1);
    }
}
