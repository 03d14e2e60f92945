/*
 * Handles the edit menu for a lecture: index 0 opens the lesson detail screen with the current
 * edit permission, and any other index finishes edit mode.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.app.Activity
import android.content.Intent
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity_H
import kotlin.jvm.internal.Ref

internal class CourseDetailV3EditAction(private val activity: CourseDetailV3Activity,
                                        private val canEditLecture: Ref.BooleanRef) : (Int) -> Unit {

    override fun invoke(buttonIndex: Int) {
        if (buttonIndex == 0) {
            CourseLessonDetailActivity_H.start(activity.getHost().getActivityLauncher(), activity.mLectureV2.lectureDetail,
                    canEditLecture.element, activity.mLectureV2.courseDetail,
                    { resultCode, intent -> onResult(resultCode, intent) })
        } else {
            activity.finishEdit()
        }
    }

    /**
     * Marks the host activity's result as OK and forwards the returned intent, whatever result
     * code the lesson screen gave.
     */
    private fun onResult(resultCode: Int, intent: Intent?) {
        activity.setResult(Activity.RESULT_OK, intent)
    }
}
