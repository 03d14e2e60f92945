package com.quanevan.tyty.inst.activity;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Metronome: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class MetronomeActivty extends PageActivity {
    public static void start(Activity from) {
        open(from, MetronomeActivty.class);
    }
}
