package com.quanevan.tyty.inst.ui.intention;

import android.app.Activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** An intention (trial) user's details: a screen of the larger program; it shows what it is handed. */
public class IntentionDetailActivity extends PageActivity {
    public static void start(Activity from, String userId) {
        open(from, IntentionDetailActivity.class, "User", userId);
    }
}
