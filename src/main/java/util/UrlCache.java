package util;

import android.content.Context;
import android.content.SharedPreferences;

/** The addresses of the exercise web pages, kept on the device once the server gave them. */
public final class UrlCache {
    private static final String[] KEYS = {"webClassroomPracticeEnter", "webPunchPracticeEnter", "webAllExercisesEnter",
            "webAmendPracticeEnter", "webAddExerciseEnter"};

    private UrlCache() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("enterUrls", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return store(context).getString(key, null);
    }

    /** Keeps the addresses, in the order of the entrances (classroom, punch, all, amend, add). */
    public static void save(Context context, String... urls) {
        SharedPreferences.Editor editor = store(context).edit();
        for (int i = 0; i < KEYS.length && i < urls.length; i++) editor.putString(KEYS[i], urls[i]);
        editor.apply();
    }
}
