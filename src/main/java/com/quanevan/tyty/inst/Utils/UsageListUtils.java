/*
 * Each of the three getters reads one string resource on every call; the class holds no state, and
 * its private constructor stops instances.
 */
package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** The texts of an empty reading history. */
public final class UsageListUtils {
    private UsageListUtils() {
    }

    public static String getEmptyTitle() {
        return ResourceUtils.getString(R.string.usage_empty_title);
    }

    public static String getEmptyMessage() {
        return ResourceUtils.getString(R.string.usage_empty_message);
    }

    public static String getEmptyHint() {
        return ResourceUtils.getString(R.string.usage_empty_hint);
    }
}
