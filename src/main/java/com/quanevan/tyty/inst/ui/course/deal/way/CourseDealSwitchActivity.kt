package com.quanevan.tyty.inst.ui.course.deal.way

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.app.PageActivity

/** Buying courses for a student in a switch of course kinds: a screen of the larger program (no payment is taken here); it shows what it is handed. */
class CourseDealSwitchActivity : PageActivity() {
    companion object {
        fun start(activity: BaseActivity, user: SUser) {
            PageActivity.open(activity, CourseDealSwitchActivity::class.java, "Student", user.showName)
        }
    }
}
