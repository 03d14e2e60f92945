package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Teaching material: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class AllMetrialsActivity extends PageActivity {
    public static void startWithTitle(Activity from, String title) {
        open(from, AllMetrialsActivity.class, "Title", title);
    }

    public static void start(Activity from, boolean single, String categoryId, String title) {
        open(from, AllMetrialsActivity.class, "Title", title, "Category", categoryId);
    }
}
