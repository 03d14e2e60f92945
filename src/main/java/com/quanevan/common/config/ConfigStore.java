package com.quanevan.common.config;

import android.content.Context;

/** Small values the app keeps on the device, by name and user. */
public final class ConfigStore {
    private ConfigStore() {
    }

    public static void save(Context context, String key, String userId, String value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString(key + "_" + userId, value).apply();
    }

}
