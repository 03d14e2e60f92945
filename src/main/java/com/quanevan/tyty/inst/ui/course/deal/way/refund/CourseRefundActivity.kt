/*
 * Shows a screen for dropping courses: it reads the user and course ids from the launching intent,
 * sets up a title bar with help and submit buttons, and hands loading and pricing to
 * RefundPresenter, which calls back through the RefundView methods. Loaded orders become one
 * RefundCourseItem row per class period inside order_layout. On submit the activity checks those
 * rows and passes the description to the presenter, which sends the refund request. Views are
 * looked up through a per-activity cache keyed by resource id.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.order.model.eOrderSourceType
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseFooter
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseHeader
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseView
import com.zhy.autolayout.AutoLinearLayout
import contract.RefundView
import dialog.CommonDialog
import presenters.RefundPresenter
import titlebar.CourseTitleBar
import titlebar.TitleBar
import tracking.ClickTracker
import resource.ResourceUtils

class CourseRefundActivity<V : BaseView, P : BasePresenter<V>> : ViewBaseActivity<V, P>() ,RefundView{
    private lateinit var helpBtn: ColorFiltButton
    private lateinit var doneBtn: ColorFiltButton
    private lateinit var presenter: RefundPresenter
    private lateinit var param: RefundPresenter.Param
    private var courseIdList : ArrayList<String>? = null
    private var courseView: RefundCourseView?=null   //课程

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Caches each id's view after its first successful lookup; if findViewById gives null, the
     * non-local return leaves getOrPut, so nothing is stored and the next call searches again.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the intent has no Param object; start() always puts one in.
        val param = IntentUtils.getObject(intent, RefundPresenter.Param::class.java)!!
        this.param = param

        val courseIdList = intent.getStringArrayListExtra("refund_course_id")
        this.courseIdList = courseIdList

        // title
        val titleBar: TitleBar = CourseTitleBar(ResourceUtils.getString(R.string.button_drop_course))
        bindHeader(titleBar)

        helpBtn = titleBar.addLongerBtn(R.string.title_help)
        helpBtn.setOnClickListener {
            ClickTracker.onClick(it)
            showTipDialog()
        }

        doneBtn = titleBar.addLongerBtn(R.string.button_settle_accounts).apply {
            setOnClickListener {
                ClickTracker.onClick(it)
                submitRefund()
            }
        }

        inflateContainer(R.layout.course_buy_course_activity)

        val scrollLayout = findContentView<ScrollView>(R.id.course_buy_course_layout)
        setViewBackground(scrollLayout, R.drawable.top_rec_half_circle_white)
        scrollLayout.isVerticalFadingEdgeEnabled = false

        // The presenter is created before the header and footer are set up, because both take this
        // same instance.
        presenter = RefundPresenter(this, param, this)
        presenter.initData()

        // orders header
        (findViewCached(R.id.buy_course_orders_header) as BuyCourseHeader)
            .apply {
                user = param.user
                this.presenter = this@CourseRefundActivity.presenter
                hideCourseParent()
            }

        // orders fooder
        (findViewCached(R.id.buy_course_orders_footer) as BuyCourseFooter).apply {
            this.buyCoursePresenter = this@CourseRefundActivity.presenter
            user = param.user
            (findCachedView(R.id.course_buy_belonger_layout) as AutoLinearLayout).visibility = View.GONE
        }

        (findViewCached(R.id.course_total_money_title) as TextView).text = ResourceUtils.getString(R.string.title_course_tk_sub)

        // Event 103 (posted by DealResultActivity when a refund order succeeds) closes this screen.
        registerEvent(103) { _,_ -> finish() }

        //  获取需要退课的消费记录
        var goodsSourceType = IntentUtils.getObject(intent, eGoodsSourceType::class.java)
        // Without a goods source type in the intent, orders are loaded as plain courses.
        if(goodsSourceType==null){
            goodsSourceType = eGoodsSourceType.course
        }
        // With a null or empty id list no load is requested, so order_layout stays empty and
        // submitRefund shows the nothing-selected toast.
        if(courseIdList!=null && courseIdList.isNotEmpty())
        {
            presenter.loadOrders(courseIdList,goodsSourceType)
        }
    }

    /**
     * Clears old rows first so that a repeated load replaces the list instead of adding to it;
     * orders are added in the map's insertion order.
     */
    override fun onOrdersLoaded(data: LinkedHashMap<String, SCourseOrder>) {
        (findViewCached(R.id.order_layout) as AutoLinearLayout).removeAllViews()
        for ((_, order) in data) {
            addOrderItems(order)
        }
    }

    /**
     * onOrdersLoaded clears order_layout once before adding, so the periods of every order it
     * passes remain on screen.
     */
    private fun addOrderItems(order: SCourseOrder) {
        courseView?.setOrderType(order)
        val layout = findViewCached(R.id.order_layout) as AutoLinearLayout

        presenter.setRefreshEnabled(false)

        for (bean in order.classOrderPeriods) {
            // Each class period gets its own row. Course-card orders use the card's commodityId as
            // both the order-info id and the course id, while other orders use the period's own
            // courseId.
            val orderInfo = MyOrderInfo(MyOrderInfo.buyCourseId,bean,order.courseGoodsType)
            orderInfo.order = SOrderInfo()
            if(order.courseGoodsType==eGoodsSourceType.courseCard){
                orderInfo.orderInfoId = order.commodityId
                (orderInfo.courseInfo as SCourseArgu).id = order.commodityId
            }
            else{
                (orderInfo.courseInfo as SCourseArgu).id = bean.courseId
            }
            (orderInfo.courseInfo as SCourseArgu).title = order.title
            val view = RefundCourseItem(this)
            view.refundPresenter = presenter
            layout.addView(view)
            view.setOrderInfo(orderInfo)

            // 单个订单
            if (order.classOrderPeriods.size == 1&&!eOrderSourceType.isFilter(order.classOrderPeriods[0].sourceType)) {
                view.hideSwitch() // 隐藏开关按钮
            }
        }
        findViewCached(R.id.account_layout)!!.visibility = View.VISIBLE
    }

    /**
     * Checks every RefundCourseItem row in order and keeps only the first validation error it
     * finds.
     */
    private fun submitRefund() {
        val layout = findViewCached(R.id.order_layout) as AutoLinearLayout
        var error: String? = null
        var hasSelected = false
        // isExit stays true only while each row seen is switched off or has a filtered source
        // type. For example, rows switched off, on, off give false at the second row, and later
        // rows are not checked again. So the request is blocked only when no row is left active.
        var isExit = true
        for (i in 0 until layout.childCount) {
            val view = layout.getChildAt(i)
            if (view is RefundCourseItem) {
                if (error == null) {
                    error = view.getValidationError()
                }
                hasSelected = true
                if(isExit){
                    isExit = view.getData().order.switchOff||eOrderSourceType.isFilter(view.getData().order.sourceType)
                }
            }
        }

        // The checks run in this order: no rows, then the first validation error, then all rows
        // inactive. Only one toast is shown for each tap.
        if (!hasSelected) {
            showToast(ResourceUtils.getString(R.string.description_course_wtjkc_qtjkc))
            return
        }

        if (error != null) {
            showToast(error)
            return
        }
        if(isExit){
            showToast(ResourceUtils.getString(R.string.description_course_qxzhyyxdddtckc_qut))
            return
        }
        // The description has to be set before requestRefund; an empty field sends "".
        presenter.setDescription((findViewCached(R.id.course_buy_desc) as EditText).text?.toString()?:"")
        presenter.requestRefund()
    }

    private fun showTipDialog() {
        val tipDialog = CommonDialog(getActivityContext())
        tipDialog.setStyle(3)
        tipDialog.setMessage(ResourceUtils.getString(R.string.message_tip_course_type_applet))
        // The confirm button only closes the dialog.
        tipDialog.setConfirmButton(ResourceUtils.getString(R.string.button_wzdl_le)) { v ->
            tipDialog.dismiss()
        }
        tipDialog.show()
    }

    companion object {
        /**
         * Any CourseRefundActivity already on the activity stack is finished first. The new screen
         * is then opened with the goods source type, the course ids under "refund_course_id", and
         * a Param built from the user alone.
         */
        fun start(context: Context, user: SUser, courseIdList:ArrayList<String>,eGoodsSourceType: eGoodsSourceType) {
            AppConfig.platform.activityStack.finishActivity(CourseRefundActivity::class.java)

            val intent = Intent(context, CourseRefundActivity::class.java)
            IntentUtils.putObject(intent,eGoodsSourceType)
            intent.putStringArrayListExtra("refund_course_id",courseIdList)

            val param = RefundPresenter.Param.Builder(user)
                .build()

            IntentUtils.putObject(intent, param)
            context.startActivity(intent)
        }
    }

    /**
     * The presenter calls this to add a RefundCourseView under buy_course_orders_title. Keeping it
     * in courseView lets addOrderItems pass each order's type to it later.
     */
    override fun addCourseView() {
        val view = RefundCourseView(this)
        view.buyCourse = presenter
        view.check()
        val coursePart = findViewCached(R.id.buy_course_orders_title) as AutoLinearLayout
        coursePart.addView(view)
        courseView = view
    }

    /**
     * A free fee gets the passed text colour and the first title string; otherwise the fee gets
     * the notice colour and the other title string.
     */
    override fun showFee(money: String, free: Boolean) {
        val color = if (free) R.color.ls_color_passed_txt else R.color.ls_notice_create_tip_text_color
        val title = ResourceUtils.getString(if (free) R.string.description_course_sxf_sub else R.string.description_course_ksf_sub)

        (findViewCached(R.id.fee_title) as TextView).text = title
        ResourceUtils.setTextColorRes(findViewCached(R.id.fee_tv) as TextView, color)
        (findViewCached(R.id.fee_tv) as TextView).text = money
    }
    /**
     * Shows the total layout and writes the same amount into both course_total_money and total_tv.
     */
    override fun showTotalMoney(money: String, isTotal: Boolean) {
        setTotalLayoutVisible(true)
        (findViewCached(R.id.course_total_money) as TextView).text=money
        (findViewCached(R.id.total_tv) as TextView).text = money
    }

    override fun showTotalPrice(response: TotalPriceResponse?) {}

    override fun setTotalLayoutVisible(show: Boolean) {
        val totalLayout = findViewCached(R.id.course_buy_total_money_layout) as AutoLinearLayout
        totalLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onStuPeriodLoaded(response: StuPeriodResponse?) {}

    override fun onStuPeriodChanged(response: StuPeriodResponse?) {}

    override fun onSubmitted() {}
}
