package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.app.PageActivity;

/** Courses: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class MusicCourseActivity extends PageActivity {
    public static void start(Activity from, String[] tabs, boolean showMusic, boolean allow2Share) {
        open(from, MusicCourseActivity.class, "Tabs", tabs);
    }

    public static void startForGroup(Activity from, String[] tabs, boolean showMusic, SGroupInfo group, boolean forGroup, boolean select, boolean addMode, boolean allow2Share) {
        open(from, MusicCourseActivity.class, "Class", group, "Tabs", tabs);
    }
}
