package com.quanevan.tyty.inst.ui.homework.custom;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

/** Asks how a new work is made (recorded reading, or pictures with voice), then opens its creation. */
public class WorkModeSelector {
    public void show(BaseActivity activity, CreateAgcActivity.CreateNewAgcParmeter parmeter, String title) {
        String[] modes = activity.getResources().getStringArray(R.array.work_modes);
        new AlertDialog.Builder(activity).setTitle(title)
                .setItems(modes, (dialog, which) -> CreateAgcActivity.start(activity, parmeter, modes[which])).show();
    }
}
