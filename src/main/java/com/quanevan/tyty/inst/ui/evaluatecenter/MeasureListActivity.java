package com.quanevan.tyty.inst.ui.evaluatecenter;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Evaluation center: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class MeasureListActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, MeasureListActivity.class);
    }
}
