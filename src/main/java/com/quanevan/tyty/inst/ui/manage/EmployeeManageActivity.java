package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Staff: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class EmployeeManageActivity extends PageActivity {
    public static void start(Activity from) {
        open(from, EmployeeManageActivity.class);
    }
}
