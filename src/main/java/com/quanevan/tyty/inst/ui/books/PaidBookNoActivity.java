package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.app.PageActivity;

/** Paid books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class PaidBookNoActivity extends PageActivity {
    public static void start(Activity from, PapersResponse papers, String bookType) {
        open(from, PaidBookNoActivity.class, "Title", bookType, "Books", papers);
    }
}
