package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.tyty.inst.app.PageActivity;

/** The screen where the student does a custom task on picture frames (a screen of the larger program; it shows the task it is handed). */
public class DoCustomTaskActivity extends PageActivity {
    public static void start(BaseActivity activity, CustomTaskSetting task, SAgcContent content, ActivityResults.ActivityResultListener listener) {
        activity.startActivityForResult(intent(activity, DoCustomTaskActivity.class, "Task", content == null ? null : content.title,
                "Homework task", task == null ? null : task.id), listener);
    }
}
