package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.app.PageActivity;

/** Class material: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class ClassMetrialActivity extends PageActivity {
    public static void start(Activity from, SGroupInfo group) {
        open(from, ClassMetrialActivity.class, "Class", group);
    }
}
