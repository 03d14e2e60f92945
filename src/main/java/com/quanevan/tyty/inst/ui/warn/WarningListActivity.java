package com.quanevan.tyty.inst.ui.warn;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Renewal warnings: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class WarningListActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, WarningListActivity.class);
    }
}
