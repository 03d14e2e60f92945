package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SWorkcell;

/** The editor of a serial homework (one the institution made, or one of the system's serial courses). */
public class CreateCardPracticeActivity_V extends EditPlanTaskModelActivity_V {
    public static void start(BaseActivity activity, boolean readOnly, SWorkcell workcell, boolean isCustom, boolean noSettings, ActivityResults.ActivityResultListener listener) {
        open(activity, new Intent(activity, CreateCardPracticeActivity_V.class), workcell.workcellId, isCustom, listener);
    }
}
