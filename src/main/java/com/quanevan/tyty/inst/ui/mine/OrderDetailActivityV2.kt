package com.quanevan.tyty.inst.ui.mine

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.inst.app.PageActivity

/** A student's order in full: a screen of the larger program; it shows what it is handed. */
class OrderDetailActivityV2 : PageActivity() {
    companion object {
        fun start(activity: BaseActivity, userId: String, orderId: String, orderType: Int?) {
            PageActivity.open(activity, OrderDetailActivityV2::class.java, "Student", userId, "Order", orderId, "Type", orderType)
        }
    }
}
