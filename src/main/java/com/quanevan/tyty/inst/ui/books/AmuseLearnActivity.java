package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.inst.app.PageActivity;

/** Series: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class AmuseLearnActivity extends PageActivity {
    public static void startWithCategories(Activity from, AmuseLearnCategoriesResponse categories) {
        open(from, AmuseLearnActivity.class, "Categories", categories);
    }

    public static void startWithPapers(Activity from, PapersResponse papers, String title) {
        open(from, AmuseLearnActivity.class, "Title", title, "Books", papers);
    }
}
