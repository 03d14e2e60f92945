package com.quanevan.tyty.inst.ui.course.deal.way

import android.app.Activity
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.social.model.course.CourseTimeCard
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.app.PageActivity
import callback.FinishCallback

/** Buying or renewing courses for a student: a screen of the larger program (no payment is taken here); it shows what it is handed. */
class CourseDealActivity : PageActivity() {
    companion object {
        /** The callback is told whether a deal was made when the screen closes. */
        fun start(activity: BaseActivity, user: SUser, courses: List<SCourseArgu>, callback: FinishCallback) {
            activity.startActivityForResult(PageActivity.intent(activity, CourseDealActivity::class.java, "Student", user.showName, "Courses", courses)) { resultCode, _ ->
                callback.onFinish(resultCode == Activity.RESULT_OK)
            }
        }

        /** Buying more courses for the student (the deal result's "go on"). */
        fun start(activity: BaseActivity, user: SUser) {
            PageActivity.open(activity, CourseDealActivity::class.java, "Student", user.showName)
        }

        /** Buying the course of a lesson card for the student (the card picker's pick). */
        fun start(activity: Activity, user: SUser, card: CourseTimeCard) {
            PageActivity.open(activity, CourseDealActivity::class.java, "Student", user.showName, "Card", card.title)
        }
    }
}
