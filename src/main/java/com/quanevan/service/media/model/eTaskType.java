package com.quanevan.service.media.model;

import com.quanevan.service.R;
import com.quanevan.tyty.common.app.AppConfig;

/** The kind of a homework task. */
public enum eTaskType {
    all, custom, exam, examinationPaper, lecture, listen, practice, read, record, watchVideo, word;

    /** The kind's name, as the task lists show it; no kind has none. */
    public static String getTypeName(eTaskType type) {
        if (type == null) return "";
        return AppConfig.appContext.getResources().getStringArray(R.array.task_type_names)[type.ordinal()];
    }

    /** The cover a task of the kind shows while it has none of its own. */
    public static int getDefaultImageId(eTaskType type) {
        return R.drawable.ls_default_homework_icon;
    }

    /** The colour of the kind's tag: listening and watching, reading and recording, exercises, the others. */
    public int getColorResId() {
        switch (this) {
            case listen:
            case watchVideo:
                return R.color.task_color_listen;
            case read:
            case record:
                return R.color.task_color_read;
            case exam:
            case examinationPaper:
            case practice:
                return R.color.task_color_exam;
            default:
                return R.color.task_color_other;
        }
    }
}
