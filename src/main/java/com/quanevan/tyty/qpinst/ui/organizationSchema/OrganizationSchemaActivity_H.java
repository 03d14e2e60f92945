package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.app.Activity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Organization: a screen of the larger program, opened from the home entries; it shows what it is handed. */
public class OrganizationSchemaActivity_H extends PageActivity {
    public static void start(Activity from) {
        open(from, OrganizationSchemaActivity_H.class);
    }
}
