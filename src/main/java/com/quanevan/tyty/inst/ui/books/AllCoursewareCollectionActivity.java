package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Courseware: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class AllCoursewareCollectionActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, AllCoursewareCollectionActivity.class);
    }
}
