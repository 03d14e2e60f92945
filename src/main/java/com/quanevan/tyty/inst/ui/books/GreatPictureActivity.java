package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Picture books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class GreatPictureActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, GreatPictureActivity.class);
    }
}
