package com.quanevan.tyty.inst.ui.homework.model;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.quanevan.service.social.model.STaskSetting;

/**
 * A row of the task list editor: a header (the book or day the tasks below are on), or a task at
 * its index; isAll marks the list of all tasks (where rows may be picked), isBatchDel the rows of
 * a batch delete.
 */
public class TaskSettingEntry extends SectionEntity<STaskSetting> {
    public int index;
    public boolean isAll;
    public boolean isBatchDel;

    public TaskSettingEntry(String header) {
        super(true, header);
    }

    public TaskSettingEntry(STaskSetting task, int index, boolean isAll) {
        super(task);
        this.index = index;
        this.isAll = isAll;
    }
}
