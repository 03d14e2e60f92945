package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.service.social.model.SWorkcell;

/** Whether a homework (workcell) still lacks its content: it has no task yet. */
public class TaskContentChecker {
    public boolean isContentMissing(SWorkcell workcell) {
        return workcell.taskSettingsCount == 0;
    }
}
