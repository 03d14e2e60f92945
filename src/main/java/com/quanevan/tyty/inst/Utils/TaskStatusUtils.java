package com.quanevan.tyty.inst.Utils;

import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import rc.TaskEntry;
import resource.ResourceUtils;

/**
 * The states of a student's record of a punch-card task, each as {label, state name}. The share
 * mode "check" means the teacher checks each done work before it is shown.
 */
public final class TaskStatusUtils {
    public static final String CHECK_MODE = "check";

    private TaskStatusUtils() {
    }

    /**
     * What a tap on the row does: "delete" (the task is gone), "none" (not started, or expired
     * undone), "check" (a teacher checks a done work in check mode), "done" / "past_done" (done,
     * within or after the task's days), or "todo" (to be done).
     */
    public static String[] getActionState(TaskEntry.Element element, String shareMode, boolean isTeacher) {
        if (element == null || element.task == null || element.task.deleted) {
            return state(R.string.description_ysc, "delete");
        }
        if (element.startDate != null && DateUtils.instance.daysUntil(element.startDate) > 0) {
            return state(R.string.description_wks, "none");
        }
        boolean past = element.endDate != null && DateUtils.instance.daysUntil(element.endDate) < 0;
        if (element.isDone()) {
            if (isTeacher && CHECK_MODE.equals(shareMode) && !element.checked) return state(R.string.button_check, "check");
            return state(R.string.description_ywc, past ? "past_done" : "done");
        }
        return past ? state(R.string.description_ygq, "none") : state(R.string.button_todo, "todo");
    }

    /**
     * Whether the work is done: {done, "done"} or {not done, "todo"}. With waitCheck, a done work
     * still to be checked in check mode reads "to check" (teacher) or "waiting for check" (student).
     */
    public static String[] getCompletionState(TaskEntry.Element element, String shareMode, boolean waitCheck, boolean isTeacher) {
        if (waitCheck && element.isDone() && !element.checked && CHECK_MODE.equals(shareMode)) {
            return state(isTeacher ? R.string.description_to_check : R.string.description_wait_check, "check");
        }
        return element.isDone() ? state(R.string.description_ywc, "done") : state(R.string.description_wwc, "todo");
    }

    private static String[] state(int label, String name) {
        return new String[]{ResourceUtils.getString(label), name};
    }
}
