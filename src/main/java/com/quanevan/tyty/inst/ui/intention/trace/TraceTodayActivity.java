package com.quanevan.tyty.inst.ui.intention.trace;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Follow-ups today: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class TraceTodayActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, TraceTodayActivity.class);
    }
}
