package com.quanevan.tyty.inst.ui.intention;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Clues: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class ClueManageActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, ClueManageActivity.class);
    }
}
