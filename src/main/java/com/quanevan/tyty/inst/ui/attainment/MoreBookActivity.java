package com.quanevan.tyty.inst.ui.attainment;

import android.app.Activity;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.app.PageActivity;

/** More books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class MoreBookActivity extends PageActivity {
    public static void start(Activity from, String title, PapersResponse papers) {
        open(from, MoreBookActivity.class, "Title", title, "Books", papers);
    }
}
