package com.quanevan.tyty.inst.ui.realdialogue;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Real dialogue: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class RealDialoguectivity extends PageActivity {
    public static void start(Activity from) {
        open(from, RealDialoguectivity.class);
    }
}
