package com.quanevan.tyty.inst.ui.homework;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import callback.Callback;

/** Asks which kind of task to make (any kind but "all"). */
public class TaskTypeSelector {
    /** With withAll, "all" is offered too. */
    public void show(BaseActivity activity, boolean withAll, Callback<eTaskType> callback) {
        List<eTaskType> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (eTaskType type : eTaskType.values()) {
            if (type == eTaskType.all && !withAll) continue;
            types.add(type);
            names.add(eTaskType.getTypeName(type));
        }
        new AlertDialog.Builder(activity).setTitle(R.string.select_task_type)
                .setItems(names.toArray(new String[0]), (dialog, which) -> callback.onResult(types.get(which))).show();
    }
}
