package com.quanevan.tyty.inst.ui.LearnWord;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Chinese dictation: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class LWordMainActivity extends PageActivity {
    public static void start(Activity from, String contentId) {
        open(from, LWordMainActivity.class, "Book", contentId);
    }
}
