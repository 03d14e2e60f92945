package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.tyty.inst.app.PageActivity;

/** Public material: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class PublicMetrialActivity extends PageActivity {
    public static void start(Activity from, boolean bind, String title, eBindType bindType) {
        open(from, PublicMetrialActivity.class, "Title", title, "Bind", bind, "Kind", bindType);
    }
}
