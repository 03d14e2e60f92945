package com.quanevan.tyty.inst.ui.course;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Course management: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class CourseManagerActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, CourseManagerActivity.class);
    }
}
