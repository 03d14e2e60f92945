package com.quanevan.tyty.inst.ui.attainment;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Literacy books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class AttainmentModuleActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, AttainmentModuleActivity.class);
    }
}
