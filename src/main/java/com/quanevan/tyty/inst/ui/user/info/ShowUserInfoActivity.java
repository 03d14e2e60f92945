package com.quanevan.tyty.inst.ui.user.info;

import android.app.Activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** A student's details (opened on a tab): a screen of the larger program; it shows what it is handed. */
public class ShowUserInfoActivity extends PageActivity {
    /** The tab the details open on. */
    public enum eOpenType {
        COURSE, NOTE
    }

    public static void start(Activity from, String userId, eOpenType openType) {
        open(from, ShowUserInfoActivity.class, "Student", userId, "Tab", openType);
    }
}
