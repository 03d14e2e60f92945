/*
 * Maps a delete menu choice to a presenter call: 0 deletes and 1 unassigns the current lecture,
 * and any other index batch-deletes the activity's lectureIds.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

internal class CourseDetailV3DeleteAction(private val activity: CourseDetailV3Activity) : (Int) -> Unit {

    override fun invoke(buttonIndex: Int) {
        when (buttonIndex) {
            0 -> activity.presenter!!.deleteLecture(activity.mLectureV2.lectureDetail.id.toString())
            1 -> activity.presenter!!.unassignLecture(activity.mLectureV2.lectureDetail.id.toString())
            else -> activity.presenter!!.deleteLectures(activity.lectureIds)
        }
    }
}
