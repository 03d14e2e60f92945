package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.app.PageActivity;

/** Course content: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class SystemInsetContentActivity extends PageActivity {
    public static void start(Activity from, String bookName, eMainItemActionType actionType, String categoryId) {
        open(from, SystemInsetContentActivity.class, "Title", bookName, "Series", actionType, "Category", categoryId);
    }
}
