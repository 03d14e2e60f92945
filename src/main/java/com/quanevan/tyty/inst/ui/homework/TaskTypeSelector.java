package com.quanevan.tyty.inst.ui.homework;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import callback.Callback;

/** Asks which kind of task to make (any kind but "all"). */
public class TaskTypeSelector {
    private boolean includeFast;

    /** Whether getTypes offers the kinds made fast from the library's content (all but custom). */
    public void setIncludeFast(boolean includeFast) {
        this.includeFast = includeFast;
    }

    /** The fast kinds offered: none unless included, and none in simple homework (custom tasks only). */
    public eTaskType[] getTypes() {
        List<eTaskType> types = new ArrayList<>();
        for (eTaskType type : eTaskType.values()) {
            if (includeFast && !AppConfig.features.isSimpleHomework() && type != eTaskType.all && type != eTaskType.custom) types.add(type);
        }
        return types.toArray(new eTaskType[0]);
    }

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
