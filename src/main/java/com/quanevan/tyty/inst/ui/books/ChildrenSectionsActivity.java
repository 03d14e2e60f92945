package com.quanevan.tyty.inst.ui.books;

import android.app.Activity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.social.model.Paper;
import com.quanevan.tyty.inst.app.PageActivity;
import java.util.ArrayList;

/** Sections: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class ChildrenSectionsActivity extends PageActivity {
    public static void start(Activity from, eMainItemActionType actionType, String title, ArrayList<Paper> papers) {
        open(from, ChildrenSectionsActivity.class, "Title", title, "Books", papers);
    }
}
