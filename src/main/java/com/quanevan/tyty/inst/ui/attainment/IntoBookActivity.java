package com.quanevan.tyty.inst.ui.attainment;

import android.app.Activity;

import com.quanevan.tyty.inst.app.PageActivity;

/** An attainment (literacy) book opened at its contents: a screen of the larger program; it shows what it is handed. */
public class IntoBookActivity extends PageActivity {
    public static void start(Activity from, String mediaId, String title, String paidBookType) {
        open(from, IntoBookActivity.class, "Title", title, "Book", mediaId, "Paid book type", paidBookType);
    }
}
