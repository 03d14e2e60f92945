package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Hai Ma books: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class HaiMaActivity extends PageActivity {
    public static void start(Activity from, String mediaId, String lessonId) {
        open(from, HaiMaActivity.class, "Book", mediaId, "Lesson", lessonId);
    }
}
