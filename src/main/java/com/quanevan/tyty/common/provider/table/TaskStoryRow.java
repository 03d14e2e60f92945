package com.quanevan.tyty.common.provider.table;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanevan.tyty.common.app.AppConfig;

/** The device's own record of how many times each playlist item was played through, by item id. */
public final class TaskStoryRow {
    private TaskStoryRow() {
    }

    private static SharedPreferences table() {
        return AppConfig.appContext.getSharedPreferences("task_story", Context.MODE_PRIVATE);
    }

    public static boolean exist(String itemId) {
        return table().contains(itemId);
    }

    public static int getDoneTiems(String itemId) {
        return table().getInt(itemId, 0);
    }

    public static void updateLeftCycle(String itemId, int done) {
        table().edit().putInt(itemId, done).apply();
    }
}
