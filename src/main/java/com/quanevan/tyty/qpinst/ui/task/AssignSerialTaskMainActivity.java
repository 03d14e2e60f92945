package com.quanevan.tyty.qpinst.ui.task;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;

/** Makes a serial homework, or gives one to a class. */
public class AssignSerialTaskMainActivity extends AssignTaskMainActivity {
    public static void startCreate(BaseActivity activity, String ownerId, String sourceId, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, AssignSerialTaskMainActivity.class), null, listener);
    }

    public static void startAssign(BaseActivity activity, String workcellId, boolean editable, String ownerId, String sourceId, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, AssignSerialTaskMainActivity.class), workcellId, listener);
    }

    /** Gives a serial card just saved in its editor to the class tapped here (group and assignToMe are not preset: the editor hands none). */
    public static void startForResult(BaseActivity activity, SWorkcell workcell, SGroupInfo group, boolean assignToMe, ActivityResults.ActivityResultListener listener) {
        startAssign(activity, workcell.workcellId, true, null, null, listener);
    }

    @Override
    protected eWorkcellType workcellType() {
        return eWorkcellType.serial;
    }
}
