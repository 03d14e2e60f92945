package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.apppages.model.eApplyType;
import com.quanevan.tyty.inst.app.PageActivity;

/** Custom content: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class CustomContentActivity extends PageActivity {
    public static void start(Activity from, String title, eApplyType applyType, String applyId, String applyUrl, boolean hasReadModule) {
        open(from, CustomContentActivity.class, "Title", title, "Kind", applyType, "Module", applyId, "Link", applyUrl);
    }
}
