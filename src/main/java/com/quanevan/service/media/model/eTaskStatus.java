package com.quanevan.service.media.model;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

/** Where a student stands with a task: not started, doing it, done and waiting for a check or a comment, done. */
public enum eTaskStatus {
    no_start(R.string.task_status_no_start), doing(R.string.description_jxz), no_check(R.string.task_status_no_check),
    no_comment(R.string.description_ddp), done(R.string.button_ywc);

    private final int name;

    eTaskStatus(int name) {
        this.name = name;
    }

    public static String getStatusName(eTaskStatus status) {
        return ResourceUtils.getString(status.name);
    }
}
