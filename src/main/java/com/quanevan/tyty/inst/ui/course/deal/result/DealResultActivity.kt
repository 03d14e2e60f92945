/*
 * Shows the outcome of a buy, refund or switch order and keeps asking the order service for its
 * status until it settles. start() passes the order id, order type, flags and user through the
 * intent, and onCreate reads them, picks the title, wires three buttons and makes the first status
 * request. loadOrderStatus either renders success or failure or re-posts itself after one second
 * on the shared main handler. checkRunner holds the latest pending runnable so onDestroy can
 * cancel it. Polling stops at a settled status, so the result ViewStub is inflated by only one of
 * showSuccess or showFailure.
 */
package com.quanevan.tyty.inst.ui.course.deal.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseCallback
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.order.model.OrderResponse
import com.quanevan.service.order.model.SOrder
import com.quanevan.service.order.model.eOrderStatus
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealSwitchActivity
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity
import com.quanevan.tyty.inst.ui.mine.OrderDetailActivityV2
import com.zhy.autolayout.AutoLinearLayout

import titlebar.CourseTitleBar

import resource.ResourceUtils

/**
 * The V and P type parameters are only passed on to ViewBaseActivity; this class adds no bounds of
 * its own.
 */
class DealResultActivity<V : BaseView, P : BasePresenter<V>> : ViewBaseActivity<V, P>() {
    private var isReview: Boolean = false
    private var isSwitch: Boolean = false
    private var orderType: Int = 0
    private lateinit var user: SUser
    /**
     * Assigned only once polling begins, so onDestroy must check isInitialized before using it.
     */
    private lateinit var checkRunner: Runnable
    /**
     * Becomes "" when the intent has no id; onCreate finishes on empty, so the later orderId!!
     * calls never see null.
     */
    private var orderId: String? = null
    /**
     * 标题栏
     */
    private var header: CourseTitleBar? = null

    companion object {

        /**
         * Asks the app's activity stack to finish any open DealResultActivity before starting a
         * new one. The extra keys must match the ones onCreate reads.
         */
        fun start(context: Context, user: SUser, orderId: String, orderType: Int, isReview: Boolean = false, isSwitch: Boolean = false) {
            AppConfig.platform.activityStack.finishActivity(DealResultActivity::class.java)
            val intent = Intent(context, DealResultActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            intent.putExtra("isReview", isReview)
            intent.putExtra("isSwitch", isSwitch)
            IntentUtils.putToIntent(intent, user)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to false or 0, and an orderType of 0 reaches the type checks
        // below.
        isReview = intent?.getBooleanExtra("isReview", false) ?: false
        isSwitch = intent?.getBooleanExtra("isSwitch", false) ?: false
        orderId = intent.getStringExtra("orderId") ?: ""
        orderType = intent?.getIntExtra("orderType", 0) ?: 0
        user = IntentUtils.resultFromIntent(intent, SUser::class.java)
        if (TextUtils.isEmpty(orderId)) {
            finish()
            return
        }
        inflateContainer(R.layout.course_deal_result_activity)

        // orderType must equal one of the three MyOrderInfo types, because header is set only in
        // these branches and is then passed to bindHeader as header!!.
        if (orderType == MyOrderInfo.buyType()) {
            header = CourseTitleBar(ResourceUtils.getString(R.string.title_course_result_gk))

        } else if (orderType == MyOrderInfo.refundType()) {
            header = CourseTitleBar(ResourceUtils.getString(R.string.title_course_result_tk))
        } else if (orderType == MyOrderInfo.switchType()) {
            header = CourseTitleBar(ResourceUtils.getString(R.string.title_course_result_zk))
        }
        bindHeader(header!!)
        setViewBackground(findView(R.id.course_deal_result_container), R.drawable.top_rec_half_circle_white)
        findViewById<ColorFiltButton>(R.id.result_finish_btn).setOnClickListener {
            finish()
        }

        // A buy order reopens the purchase screen, using the switch variant when isSwitch is true.
        // A switch order opens SwitchCourseActivity. A refund order opens nothing. The page
        // finishes in every case.
        findViewById<ColorFiltButton>(R.id.result_go_on_buy_btn).setOnClickListener {
            if (orderType == MyOrderInfo.buyType()) {
                if (isSwitch){
                    CourseDealSwitchActivity.start(activity, user)
                }else {
                    CourseDealActivity.start(activity, user)
                }
            } else if (orderType == MyOrderInfo.refundType()) {
                // refund: only close this page
            } else if (orderType == MyOrderInfo.switchType()) {
                SwitchCourseActivity.launch(activity, user)
            }
            finish()
        }

        findViewById<ColorFiltButton>(R.id.result_check_order_btn).setOnClickListener {
            // Opens the order detail for this user's order; the result page stays open underneath.
            OrderDetailActivityV2.start(activity, user.userId, orderId!!, null)
        }

        // Makes the first status request right away; any later request comes from startPolling.
        loadOrderStatus(orderId!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending status check so no request or view update runs for a destroyed page.
        if (this::checkRunner.isInitialized) {
            AppConfig.global.mainHandler.removeCallbacks(checkRunner)
        }
    }


    /**
     * Each call makes one request and, depending on the answer, renders a result or schedules
     * exactly one more call. This keeps the polling chain linear, with at most one check pending.
     */
    private fun loadOrderStatus(orderId: String) {

        CommonServices.orderService.getOrder(orderId, object : ResponseCallback<OrderResponse> {
            override fun onResponse(response: OrderResponse?, exception: Exception?) {
                if (ResponseChecker.check(activity, response, exception)) {
                    val order = response?.order

                    // complete and waitReview count as success; reviewRefuse, close and cancel
                    // count as failure. Any other status, including a missing order (a null status
                    // falls to else), triggers another check.
                    when (order?.orderStatus) {
                        eOrderStatus.complete, eOrderStatus.waitReview -> {
                            showSuccess(order!!)
                        }
                        eOrderStatus.reviewRefuse, eOrderStatus.close, eOrderStatus.cancel -> {
                            showFailure(order!!.failMessage)
                        }
                        else -> {
                            startPolling()
                        }
                    }

                } else {
                    // A rejected response still retries, but only while activity is non-null.
                    // startPolling also checks isAlive.
                    if (activity != null)
                        startPolling()
                }
            }
        })
    }

    private fun startPolling() {
        if (isAlive()) {
            // Uses a 1000 ms delay, so an order that stays pending is re-requested about once per
            // second until it settles or the page is destroyed.
            AppConfig.global.mainHandler.postDelayed(createCheckRunner(orderId!!), 1000)
        }
    }

    private fun createCheckRunner(orderId: String): Runnable {
        // Replaces the previous runnable; that one has already run by this point, so keeping only
        // the latest is enough for onDestroy.
        checkRunner = Runnable {
            loadOrderStatus(orderId)
        }
        return checkRunner
    }

    /**
     * 显示成功信息
     */
    private fun showSuccess(order: SOrder) {

        // A ViewStub can be inflated only once. This is why only one settled status may reach this
        // method or showFailure.
        findViewById<ViewStub>(R.id.course_deal_done_vs).inflate()
        (findViewById<View>(R.id.course_waiting_include_layout)).visibility = View.GONE
        findViewById<AutoLinearLayout>(R.id.result_check_order_layout).visibility = View.VISIBLE
        findViewById<ColorFiltButton>(R.id.result_finish_btn).text = ResourceUtils.getString(R.string.button_g_bi)
        // Each order type posts its own event code with the order. A buy order then continues to
        // the period list below; the other types return early.
        if (orderType == MyOrderInfo.buyType()) {
            AppConfig.global.eventBus.post(101, order)
            // For a non-review buy the title from the inflated layout is left unchanged.
            if (isReview) {
                findViewById<TextView>(R.id.result_title).text = ResourceUtils.getString(R.string.description_ddsh)
            }
        } else if (orderType == MyOrderInfo.refundType()) {
            AppConfig.global.eventBus.post(103, order)
            findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout).visibility = View.GONE
            findViewById<TextView>(R.id.result_title).text = if (isReview) ResourceUtils.getString(R.string.description_ddsh) else ResourceUtils.getString(R.string.description_course_succ_tk)
            return
        } else if (orderType == MyOrderInfo.switchType()) {
            AppConfig.global.eventBus.post(104, order)
            findViewById<TextView>(R.id.result_title).text = if (isReview) ResourceUtils.getString(R.string.description_ddsh) else ResourceUtils.getString(R.string.description_course_succ_zk)
            findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout).visibility = View.GONE
            return
        }

        // Fetches the user's period info and adds one OwningCell per entry under the to-handle
        // title.
        CommonServices.socialService.getStudentPeriod(user.userId) { response, exception ->
            if (ResponseChecker.check(activity, response, exception)) {

                if (response.studentPeriod.userPeriodInfoList != null) {
                    // The title shows only for a non-empty list; a null list leaves both the title
                    // and the container untouched.
                    findViewById<TextView>(R.id.result_to_handle_title).visibility = if (response.studentPeriod.userPeriodInfoList.size > 0) View.VISIBLE else View.GONE
                    for (userPeriodInfo in response.studentPeriod.userPeriodInfoList) {
                        val owningCell = OwningCell(activity)
                        findViewById<AutoLinearLayout>(R.id.result_to_handle_container).addView(owningCell)
                        owningCell.setPeriod(user, userPeriodInfo, response.studentPeriod.courseList)
                        // When a cell reports isRefresh, it is removed and event 107 is posted.
                        // The title's visibility is then recomputed from the cells that remain.
                        // For example, with two cells, one refresh leaves one cell and the title
                        // stays visible; a second refresh leaves none and the title is hidden.
                        owningCell.setCallback { isRefresh ->
                            if (isRefresh) {
                                findViewById<AutoLinearLayout>(R.id.result_to_handle_container).removeView(owningCell)
                                AppConfig.global.eventBus.post(107, order)
                            }
                            findViewById<TextView>(R.id.result_to_handle_title).visibility = if (findViewById<AutoLinearLayout>(R.id.result_to_handle_container).childCount > 0) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors showSuccess but sets the failure image and posts no events. The failure text desc is
     * shown only for buy orders.
     */
    private fun showFailure(desc: String) {
        findViewById<ViewStub>(R.id.course_deal_done_vs).inflate()
        (findViewById<View>(R.id.course_waiting_include_layout)).visibility = View.GONE
        findViewById<AutoLinearLayout>(R.id.result_check_order_layout).visibility = View.VISIBLE
        ResourceUtils.setImage(findViewById<ImageView>(R.id.result_flag_imgv), R.drawable.img_financial_lesson_fail)
        findViewById<ColorFiltButton>(R.id.result_finish_btn).text = ResourceUtils.getString(R.string.button_g_bi)
        if (orderType == MyOrderInfo.buyType()) {
            findViewById<TextView>(R.id.result_title).text = ResourceUtils.getString(R.string.description_course_fail_gk)
        } else if (orderType == MyOrderInfo.refundType()) {
            findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout).visibility = View.GONE
            findViewById<TextView>(R.id.result_title).text = ResourceUtils.getString(R.string.description_course_fai_tk)
            return
        } else if (orderType == MyOrderInfo.switchType()) {
            findViewById<TextView>(R.id.result_title).text = ResourceUtils.getString(R.string.description_course_fai_zk)
            findViewById<AutoLinearLayout>(R.id.result_go_on_buy_layout).visibility = View.GONE
            return
        }

        // Only buy orders get here, because refund and switch orders return above; desc is the
        // order's failMessage.
        val result_desc_tv = findViewById<TextView>(R.id.result_desc_tv)
        result_desc_tv.visibility = View.VISIBLE
        result_desc_tv.text = desc
    }

}
