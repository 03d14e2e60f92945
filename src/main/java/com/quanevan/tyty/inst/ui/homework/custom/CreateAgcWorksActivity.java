package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Create a work: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class CreateAgcWorksActivity extends PageActivity {
    /** Opens the creation; mode "frame" makes the work in a picture frame, none makes it plain. */
    public static void start(Activity from, String workcellId, CreateAgcActivity.CreateNewAgcParmeter parmeter, String mode) {
        open(from, CreateAgcWorksActivity.class, "Title", parmeter.title, "Picture frame", "frame".equals(mode));
    }
}
