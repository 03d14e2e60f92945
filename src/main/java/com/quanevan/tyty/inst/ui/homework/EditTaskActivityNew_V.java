package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.eWorkcellType;

/** The editor of a homework just made with its tasks. */
public class EditTaskActivityNew_V extends EditPlanTaskModelActivity_V {
    public static void start(BaseActivity activity, TaskContentChecker checker, eWorkcellType type, String workcellId, String title, boolean isNew) {
        open(activity, new Intent(activity, EditTaskActivityNew_V.class), workcellId, true, null);
    }

    /** Edits a serial card's content by hand (the card as its editor holds it); RESULT_OK once saved. */
    public static void startForResult(BaseActivity activity, TaskContentChecker checker, SWorkcell workcell, eTaskType taskType, int mode,
                                      boolean fromSaved, boolean fastTask, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, EditTaskActivityNew_V.class), workcell.workcellId, true, listener);
    }

    /** Edits the content of one of the system's serial courses; the result holds the workcell as saved. */
    public static void startForResult(BaseActivity activity, String sourceType, SWorkcellArgu argu, boolean fromSaved, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, EditTaskActivityNew_V.class), argu.workcellId, false, listener);
    }
}
