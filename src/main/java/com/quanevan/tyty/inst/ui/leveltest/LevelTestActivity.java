package com.quanevan.tyty.inst.ui.leveltest;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Level test: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class LevelTestActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, LevelTestActivity.class);
    }
}
