package com.quanevan.tyty.inst.ui.group.list;

import android.app.Activity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Classes: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class GroupListActivityNew extends PageActivity {
    public static void start(BaseActivity from, SelectClassConfig config, boolean student, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(intent(from, GroupListActivityNew.class, "Student view", student), listener);
    }
}
