package com.quanevan.tyty.inst.ui.aisparring;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** AI sparring: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class AiActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, AiActivity.class);
    }
}
