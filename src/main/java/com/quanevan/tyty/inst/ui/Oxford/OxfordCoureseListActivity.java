package com.quanevan.tyty.inst.ui.Oxford;

import android.app.Activity;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.tyty.inst.app.PageActivity;

/** Oxford reading courses: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class OxfordCoureseListActivity extends PageActivity {
    public static void start(Activity from, eMainItemActionType itemAction) {
        open(from, OxfordCoureseListActivity.class, "Series", itemAction);
    }
}
