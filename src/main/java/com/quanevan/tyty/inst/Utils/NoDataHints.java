package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** The lines a list with no items shows under its title: a hint, and the word on its button. */
public final class NoDataHints {
    private NoDataHints() {
    }

    public static String getHeader() {
        return ResourceUtils.getString(R.string.nodata_message_pull_to_refresh);
    }

    public static String getButtonText() {
        return ResourceUtils.getString(R.string.button_refresh);
    }
}
