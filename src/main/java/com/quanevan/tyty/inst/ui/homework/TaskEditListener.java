package com.quanevan.tyty.inst.ui.homework;

import android.view.View;

import com.quanevan.service.social.model.STaskSetting;

/** Told what the user does to a task row of the task list editor (index: the task's place). */
public interface TaskEditListener {
    void onDelete(STaskSetting task, View view, int index);

    void onModify(STaskSetting task, View view, int index);

    void onItemSelect(STaskSetting task, View view, int index);

    void onContentClick(STaskSetting task, View view, int index);

    void onRepeat(STaskSetting task);
}
