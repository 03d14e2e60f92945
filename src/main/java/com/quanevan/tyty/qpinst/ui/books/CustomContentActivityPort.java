package com.quanevan.tyty.qpinst.ui.books;

import android.app.Activity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.app.PageActivity;

/** Custom content: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class CustomContentActivityPort extends PageActivity {
    public static void start(Activity from, String bookName, eMainItemActionType actionType, String cdid, boolean allow2Share) {
        open(from, CustomContentActivityPort.class, "Title", bookName, "Series", actionType, "Category", cdid);
    }
}
