package com.quanevan.common.config;

import android.content.Context;

/** Values kept on this device for one user: each user of the device has their own. */
public final class UserPreferences {
    private UserPreferences() {
    }

    /** The user's value of the key, empty when none was kept. */
    public static String getString(Context context, String key, String username) {
        return context.getSharedPreferences("user_" + username, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String username, String value) {
        context.getSharedPreferences("user_" + username, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
