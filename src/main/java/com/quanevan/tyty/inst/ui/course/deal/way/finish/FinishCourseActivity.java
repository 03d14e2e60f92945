package com.quanevan.tyty.inst.ui.course.deal.way.finish;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.app.PageActivity;

/** Finishing a student's course: a screen of the larger program; it shows what it is handed. */
public class FinishCourseActivity extends PageActivity {
    public static void start(BaseActivity from, boolean single, String userId, String userName, String courseId, String courseTitle, ActivityResults.ActivityResultListener listener) {
        from.startActivityForResult(intent(from, FinishCourseActivity.class, "Student", userName, "Course", courseTitle), listener);
    }
}
