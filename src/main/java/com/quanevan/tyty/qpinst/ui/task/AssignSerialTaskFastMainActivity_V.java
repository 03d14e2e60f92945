/*
 * Opens the serial assign screen under its own class, handing on only the workcell id and the
 * listener, so the class list appears and a tap assigns that workcell.
 */
package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;

/** Gives one of the system's serial courses to a class. */
public class AssignSerialTaskFastMainActivity_V extends AssignSerialTaskMainActivity {
    public static void start(BaseActivity activity, String workcellId, boolean editable, String ownerId, String sourceId, ActivityResults.ActivityResultListener listener) {
        // The editable, owner and source arguments are not passed on; with a null listener the
        // screen starts without reporting a result.
        open(activity, new Intent(activity, AssignSerialTaskFastMainActivity_V.class), workcellId, listener);
    }
}
