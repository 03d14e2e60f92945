/*
 * Screen for moving hours out of an existing course order (the "from" side) and into newly chosen
 * course items (the "to" side). onCreate reads the user, an optional order and a general course
 * number from the intent. It builds the title bar and inflates the layout, creates
 * CoursePresenter, hands it to the header and footer, and then calls loadData. The presenter
 * drives the rest through the SwitchCourseContract callbacks: it creates the two switch views,
 * fills them, and pushes money totals and period headers. The settle button checks every item on
 * both sides before calling presenter.submit, and the companion launchers close any open instance
 * before starting a new one.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import course.CoursePresenter
import course.SwitchCourseContract

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.service.social.model.course.IClassHourCommodityPrice
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.social.model.course.SCourseOrderArgu
import com.quanevan.service.social.model.course.SCourseOrderResponse
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseFooter
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseHeader
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.view.SwitchFromView
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.view.SwitchToView
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import com.zhy.autolayout.AutoLinearLayout

import titlebar.CourseTitleBar
import titlebar.TitleBar

import app.dialog.MessageDialog

import resource.ResourceUtils

import kotlin.math.abs

/**
 * 换课
 */
class SwitchCourseActivity<V : BaseView, P : BasePresenter<V>> : ViewBaseActivity<V, P>(), SwitchCourseContract {
    /**
     * Stays null when the screen is opened through launch(), which puts only the user into the
     * intent.
     */
    private var courseOrder: SCourseOrder? = null
    private lateinit var user: SUser
    /**
     * Read from the "GeneralCourseNum" extra with a default of 0.0; none of the launchers below
     * put that extra.
     */
    private var generalCourseNum: Double = 0.toDouble()
    private lateinit var presenter: CoursePresenter
    private lateinit var doneBtn: ColorFiltButton
    private lateinit var helpBtn: ColorFiltButton
    /**
     * switchFromView and switchToView are assigned only in initSwitchViews or addSwitchViews, so
     * anything touching them must run after one of those callbacks.
     */
    private lateinit var switchFromView: SwitchFromView
    private lateinit var switchToView: SwitchToView
    /**
     * Holds the most recent price window; each showCoursePrices call replaces it.
     */
    private var coursePricesWindow: CoursePricesWindow? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerEvent(104) { eventCode, bundle -> getActivity()?.finish() }
        // user must be set here because the presenter, header and footer below all receive it.
        user = IntentUtils.resultFromIntent<SUser>(intent, SUser::class.java)
        courseOrder = IntentUtils.resultFromIntent<SCourseOrder>(intent, SCourseOrder::class.java)
        generalCourseNum = intent.getDoubleExtra("GeneralCourseNum", 0.0)
        val titleBar: TitleBar = CourseTitleBar(ResourceUtils.getString(R.string.title_course_zk))
        bindHeader(titleBar)
        helpBtn = titleBar.addLongerBtn(R.string.title_help)
        helpBtn.setOnClickListener { showTipDialog() }
        doneBtn = (titleBar.addLongerBtn(R.string.button_settle_accounts))
        doneBtn.setOnClickListener {
            // Keeps only the first message found; later items are still visited, but their checks
            // are skipped once error is non-null.
            var error: String? = null
            for (i in 0 until switchFromView.container.childCount) {
                // Children that are not RefundCourseItem, such as the general-hour view, are
                // skipped.
                val child = switchFromView.container.getChildAt(i) as? RefundCourseItem ?: continue
                if (error == null) {
                    error = child.getValidationError()
                }
            }
            for (i in 0 until switchToView.itemContainer.childCount) {
                val child = switchToView.itemContainer.getChildAt(i) as? BuyCourseItem ?: continue
                if (error == null) {
                    error = child.checkError()
                }
            }
            // Check order decides which message shows: missing out-course first, then missing
            // in-course, and only then an item's own error.
            if (!presenter.hasOutCourse()) {
                showToast(ResourceUtils.getString(R.string.has_no_out_course_to_buy))
            } else if (!presenter.hasInCourse()) {
                showToast(ResourceUtils.getString(R.string.description_course_wtjzrxm_qtjxm))
            } else if (error != null) {
                showToast(error)
            } else {
                // A null text becomes an empty string, and the description is set before submit so
                // that the submitted order carries it.
                presenter.setDescription(findViewById<EditText>(R.id.course_buy_desc).text?.toString()?:"")
                presenter.submit()
            }
        }
        // The layout has to be inflated before the findViewById lookups that follow.
        inflateContainer(R.layout.course_buy_course_activity)
        val content = findContentView(R.id.course_buy_course_layout) as ScrollView
        setViewBackground(content, R.drawable.top_rec_half_circle_white)
        content.setVerticalFadingEdgeEnabled(false)
        // The activity is passed both as the host and as the contract that receives callbacks.
        presenter = CoursePresenter(this, user, generalCourseNum, courseOrder, this)
        val buyCourseHeader = findViewById<BuyCourseHeader>(R.id.buy_course_orders_header)
        buyCourseHeader.user = user
        buyCourseHeader.presenter = presenter
        buyCourseHeader.hideCourseParent()
        val buyCourseFooter = findViewById<BuyCourseFooter>(R.id.buy_course_orders_footer)
        buyCourseFooter.buyCoursePresenter = presenter
        buyCourseFooter.user = user
        // Loading starts last, after the header and footer already hold the presenter and user,
        // because the callbacks use them.
        presenter.loadData()
        findViewById<AutoLinearLayout>(R.id.course_buy_total_money_layout).visibility = View.VISIBLE
    }

    /**
     * The chosen item is taken off the "to" side.
     */
    override fun onItemChosen(item: BuyCourseItem) {
        switchToView.removeCourse(item)
    }

    override fun showFromOrder(data: SCourseOrder) {
        switchFromView.showOrderItems(data)
    }


    /**
     * An item is added automatically only when exactly one commodity comes back; with none or
     * several, nothing is added here.
     */
    override fun onCourseCommoditiesLoaded(data: LinkedHashMap<String, IClassHourCommodity>) {
        if (data.size == 1) {
            addCommodity(data.values.first())
        }
    }

    override fun setFeelMoney(money: String, isFrom: Boolean) {
        switchFromView.setFeelMoney(money, isFrom)
    }

    /**
     * Unlike addSwitchViews, this also refreshes the "from" side and appends the general-hour view
     * built from presenter data before attaching both views.
     */
    override fun initSwitchViews() {
        switchFromView = SwitchFromView(this, presenter)
        switchFromView.refreshCourse()
        switchFromView.addGeneralHourView(presenter.generalHourInfo())
        switchToView = SwitchToView(this, presenter)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchFromView)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchToView)
    }

    /**
     * Takes the first child of the "to" view's container, refreshes it and passes it to
     * presenter.updateItem; nothing is removed from the layout here.
     */
    override fun removeFirstItem() {
        if (switchToView.container.childCount == 0) return
        val currentItem = switchToView.container.getChildAt(0) as? BuyCourseItem ?: return
        currentItem.refresh()
        presenter.updateItem(currentItem)
    }

    /**
     * A new window is built on every call, shown over the content root at offset 0,0, and given
     * the select callback after it is shown.
     */
    override fun showCoursePrices(selectedId: String?, prices: List<IClassHourCommodityPrice>?, data: IClassHourCommodity, onSelectCallback: CoursePricesWindow.SelectCallback) {
        //设置期数弹出框
        val coursePricesWindow = CoursePricesWindow(this, data)
        this.coursePricesWindow = coursePricesWindow
        coursePricesWindow.setPrices(selectedId, prices)
        coursePricesWindow.showAtLocation(findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY, 0, 0)
        coursePricesWindow.setOnSelectCallback(onSelectCallback)
    }

    /**
     * The response can arrive after the screen has closed, so binding happens only while the
     * activity is alive; a null response is still bound, but marking is skipped.
     */
    override fun showPeriodHeader(response: StuPeriodResponse?) {
        if (getActivity()?.isAlive() == true) {
            findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).bindPeriodResponse(response)
            response?.let {
                markBuyType(it, eGoodsSourceType.course)
            }
        }
    }

    /**
     * Same as showPeriodHeader, but it fills the course-card part of the header and marks only
     * courseCard items.
     */
    override fun showCardPeriodHeader(response: StuPeriodResponse?) {
        if (getActivity()?.isAlive() == true) {
            findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).setCourseCards(response)
            response?.let {
                markBuyType(it, eGoodsSourceType.courseCard)
            }
        }
    }

    /**
     * Creates and attaches both views without refreshing the "from" side or adding the
     * general-hour view.
     */
    override fun addSwitchViews() {
        switchFromView = SwitchFromView(this, presenter)
        switchToView = SwitchToView(this, presenter)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchFromView)
        findViewById<AutoLinearLayout>(R.id.buy_course_orders_layout).addView(switchToView)
    }

    override fun setSwitchChecked(isChecked: Boolean) {
        switchToView.setBottomViewVisible(isChecked)
    }

    override fun onSwitchStateChanged(isFrom: Boolean) {

    }

    /**
     * isFrom selects which side shows the total.
     */
    override fun setTotalMoney(money: String, isFrom: Boolean) {
        LSLogUtils.d("totalMoney: $money")
        if (isFrom) {
            switchFromView.setTotalMoney(money)
        } else {
            switchToView.setTotalMoney(money)
        }
    }


    override fun showTotalPrice(data: TotalPriceResponse?) {
        findViewById<BuyCourseHeader>(R.id.buy_course_orders_header).setTotalPrice(data)
    }


    /**
     * The sign selects the caption and the absolute value is shown. For example, -35.5 gives the
     * title_course_sk_sub caption and "¥" + formatPrice(35.5); 0 also takes the sk caption, and
     * any positive value takes tk.
     */
    override fun showTotalMoney(totalMoney: Double) {
        if (totalMoney <= 0) {
            findViewById<TextView>(R.id.course_total_money_title).text = ResourceUtils.getString(R.string.title_course_sk_sub)
        } else {
            findViewById<TextView>(R.id.course_total_money_title).text = ResourceUtils.getString(R.string.title_course_tk_sub)
        }
        findViewById<TextView>(R.id.course_total_money).text = "¥" + CoursePriceFormat.formatPrice(abs(totalMoney))
    }

    /**
     * Returns early when the "to" view does not exist yet, because period responses may arrive
     * before the views are created.
     */
    private fun markBuyType(response: StuPeriodResponse, buyType: eGoodsSourceType) {
        if (!::switchToView.isInitialized) return
        val itemCount = switchToView.itemContainer.childCount
        for (i in 0 until itemCount) {
            val child = switchToView.itemContainer.getChildAt(i) as? BuyCourseItem ?: continue
            val orderInfo = child.orderInfo
            //标记购买类型
            if (orderInfo.courseInfo.commoditySourceType == buyType) {
                val stuPeriodId = orderInfo.courseInfo.commodityId
                val foundCourse = response.studentPeriod.courseList.firstOrNull { it.id == stuPeriodId }
                if (foundCourse != null){
                    child.setBuyType(eBuyType.renewal)
                }else{
                    child.setBuyType(eBuyType.firstBuy)
                }
            }
        }
    }

    /**
     * Shows a help message with a left-aligned title and a single confirm button that only closes
     * the dialog.
     */
    private fun showTipDialog() {
        val dialog: MessageDialog = MessageDialog(getActivity())
        dialog.setTitleText(ResourceUtils.getString(R.string.title_t_shi))
        dialog.setMessage(ResourceUtils.getString(R.string.message_tip_course_type_applet))
        dialog.setTitleGravity(Gravity.LEFT)
        dialog.addConfirmButtonRes(com.quanevan.tyty.common.R.string.button_q_ding) { dialog.dismiss() }
        dialog.show()
    }

    private fun addCommodity(commodity: IClassHourCommodity) {
        switchToView.addCourse(commodity)
    }


    /**
     * Each launcher closes any SwitchCourseActivity already on the platform's activity stack, so
     * only the new one remains.
     */
    companion object Launcher {
        fun launch(activity: BaseActivity, user: SUser) {
            AppConfig.platform.activityStack.finishActivity(SwitchCourseActivity::class.java)
            val intent = Intent(activity, SwitchCourseActivity::class.java)
            IntentUtils.putObject(intent, user)
            activity.startActivity(intent)
        }

        /**
         * Both the order and the user go into the intent, and onCreate reads each of them back by
         * class.
         */
        fun launchWithOrder(activity: BaseActivity, user: SUser, data: SCourseOrder) {
            AppConfig.platform.activityStack.finishActivity(SwitchCourseActivity::class.java)
            val intent = Intent(activity, SwitchCourseActivity::class.java)
            IntentUtils.putObject(intent, data)
            IntentUtils.putObject(intent, user)
            activity.startActivity(intent)
        }

        /**
         * Asks the social service for the user's available orders limited to courseIds and
         * courseType, showing the loading indicator meanwhile.
         */
        fun launchForCourses(activity: BaseActivity, user: SUser, courseIds: List<String>, courseType: eGoodsSourceType) {
            val argu = SCourseOrderArgu(user.userId, eAvailableOrder.availableOrder, courseIds, courseType)
            activity.showLoading()
            CommonServices.socialService.getCourseOrders(argu) { response: SCourseOrderResponse?, error: Exception? ->
                if (ResponseChecker.check(activity, response, error)) {
                    // With no matching order, loading is hidden and nothing is launched.
                    if (response!!.courses.isEmpty()) {
                        activity.hideLoading()
                        return@getCourseOrders
                    }
                    // Only the first returned order is used.
                    launchWithOrder(activity, user, response.courses[0])
                }
                // Runs after a launch and also when the response check fails, so the loading
                // indicator is always cleared.
                activity.hideLoading()
            }
        }
    }
}
