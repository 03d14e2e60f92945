package com.quanevan.tyty.inst.ui.manage;

import android.app.Activity;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.SPeriodSearchParam;
import com.quanevan.tyty.inst.app.PageActivity;

import callback.FinishCallback;

/** A student's lesson records: a screen of the larger program; it shows what it is handed. */
public class LessonRecordActivity extends PageActivity {
    /** The callback is told whether records were handled when the screen closes. */
    public static void start(BaseActivity from, String userId, SPeriodSearchParam search, LessonRecordParams params, FinishCallback callback) {
        from.startActivityForResult(intent(from, LessonRecordActivity.class, "Student", userId, "Course", search.arrangeCourseName,
                        "Over-used hours", search.exceedPeriodStatus, "Old page", params.oldPage),
                (resultCode, data) -> callback.onFinish(resultCode == Activity.RESULT_OK));
    }
}
