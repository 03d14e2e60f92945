package com.quanevan.tyty.inst.ui.homework;

import android.content.Intent;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eWorkcellType;

/** The editor of a homework just made with its tasks. */
public class EditTaskActivityNew_V extends EditPlanTaskModelActivity_V {
    public static void start(BaseActivity activity, TaskContentChecker checker, eWorkcellType type, String workcellId, String title, boolean isNew) {
        open(activity, new Intent(activity, EditTaskActivityNew_V.class), workcellId, true, null);
    }
}
