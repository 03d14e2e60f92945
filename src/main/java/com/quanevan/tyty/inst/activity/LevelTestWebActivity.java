package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Level test (web): a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class LevelTestWebActivity extends PageActivity {
    public static void start(Activity from, String url, boolean showTitle) {
        open(from, LevelTestWebActivity.class, "Page", url);
    }
}
