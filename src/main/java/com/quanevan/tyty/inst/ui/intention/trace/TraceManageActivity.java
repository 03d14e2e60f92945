package com.quanevan.tyty.inst.ui.intention.trace;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Follow-up records: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class TraceManageActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, TraceManageActivity.class);
    }
}
