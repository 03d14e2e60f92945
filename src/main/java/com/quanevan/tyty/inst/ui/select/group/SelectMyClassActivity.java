package com.quanevan.tyty.inst.ui.select.group;

import android.content.Context;

import com.quanevan.tyty.inst.app.PageActivity;

/** Picks one of the user's classes: a screen of the larger program; it shows the classes it is handed. */
public class SelectMyClassActivity extends PageActivity {
    public static void start(Context from, SelectGroupToMetrial.Paramter paramter, String title) {
        open(from, SelectMyClassActivity.class, "Title", title, "Classes", paramter.groups);
    }
}
