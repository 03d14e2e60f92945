/*
 * Reads the no-works message from the string resources on each call; nothing is cached.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** What empty lists say. */
public final class EmptyTips {
    private EmptyTips() {
    }

    public static String getNoWorksTip() {
        return ResourceUtils.getString(R.string.nodata_message_header_no_works);
    }
}
