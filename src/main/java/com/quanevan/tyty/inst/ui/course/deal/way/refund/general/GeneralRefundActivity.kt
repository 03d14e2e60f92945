/*
 * Runs a general course-refund screen built on the shared buy-course layout, with a title bar that
 * carries a settle button. onCreate reads a Param from the intent, inflates and styles the layout,
 * creates a GeneralRefundPresenter, starts its loading and then hands the presenter and user to
 * the header and footer views. The presenter calls back through the GeneralRefundView methods:
 * loaded order lists update the header and mark each item as a renewal or a first buy, and a
 * refund-hour view reports amounts that become the shown total. Views are fetched through
 * findViewCached, which keeps them in a map by id.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.general

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseFooter
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseHeader
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import resource.ResourceUtils
import com.zhy.autolayout.AutoLinearLayout
import titlebar.CourseTitleBar
import titlebar.TitleBar
import tracking.ClickTracker
import buycourse.GeneralRefundView
import coursepresenter.GeneralRefundPresenter
import java.util.LinkedHashMap

class GeneralRefundActivity<V : BaseView, P : BasePresenter<V>> : ViewBaseActivity<V, P>(),
    GeneralRefundView {
    private lateinit var doneBtn: ColorFiltButton
    private lateinit var param: GeneralRefundPresenter.Param
    private lateinit var presenter: GeneralRefundPresenter
    /**
     * Holds views already found, keyed by view id; it is filled only by findViewCached, and null
     * lookups are never stored.
     */
    val findViewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Param must be read first, because the presenter constructor and the header and footer
        // user fields below read it; a lateinit field touched earlier throws.
        param = IntentUtils.getObject(intent, GeneralRefundPresenter.Param::class.java)
        val titleBar: TitleBar =
            CourseTitleBar(ResourceUtils.getString(R.string.button_drop_course))
        bindHeader(titleBar)
        // The settle button is created by the title bar itself and is kept so its click listener
        // can be attached.
        doneBtn = titleBar.addLongerBtn(R.string.button_settle_accounts)
        doneBtn.setOnClickListener({ v -> onSettleClicked(v) })
        inflateContainer(R.layout.course_buy_course_activity)
        val buyCourseLayout: ScrollView = findContentView(R.id.course_buy_course_layout) as ScrollView
        setViewBackground(buyCourseLayout, R.drawable.top_rec_half_circle_white)
        buyCourseLayout.setVerticalFadingEdgeEnabled(false)
        // The presenter is created only after inflateContainer, so the views it reaches through
        // this activity as GeneralRefundView already exist.
        presenter = GeneralRefundPresenter(this, param, this)
        // Loading starts before the header and footer receive their presenter and user, which are
        // set in the lines below within this same onCreate call.
        presenter.loadData()
        val buyCourseOrdersHeader = findViewCached(R.id.buy_course_orders_header) as BuyCourseHeader
        buyCourseOrdersHeader.user = param.user
        buyCourseOrdersHeader.presenter = presenter
        val buyCourseOrdersFooter = findViewCached(R.id.buy_course_orders_footer) as BuyCourseFooter
        buyCourseOrdersFooter.buyCoursePresenter = presenter
        buyCourseOrdersFooter.user = param.user
        val belongerLayout = buyCourseOrdersFooter.findCachedView(R.id.course_buy_belonger_layout) as AutoLinearLayout
        // The belonger section of the footer is hidden for refunds.
        belongerLayout.visibility = View.GONE
        val totalMoneyTitle = findViewCached(R.id.course_total_money_title) as TextView
        totalMoneyTitle.text = ResourceUtils.getString(R.string.title_course_tk_sub)
        // When event 103 is raised, the screen finishes; its type and data are ignored by
        // finishActivity.
        registerEvent(103, { type, data -> finishActivity(type, data) })
    }

    private fun finishActivity(type: Int, data: Any?) {
        finish()
    }

    private fun onSettleClicked(v: View) {
        ClickTracker.onClick(v)
        // A null text becomes an empty string, so the presenter always receives a non-null
        // description.
        val orderDesc = (findViewCached(R.id.course_buy_desc) as EditText).text
        val desc: String = if (orderDesc != null) orderDesc.toString() else ""
        // The description is stored before settle() so that settling can use it.
        presenter.setDescription(desc)
        presenter.settle()
    }

    override fun onCourseOrdersLoaded(data: StuPeriodResponse?) {
        val host = getActivity()
        // Callbacks arriving after the activity is gone are dropped, so no views are touched.
        if (host != null && host.isAlive()) {
            val buyCourseOrdersHeader = findViewCached(R.id.buy_course_orders_header) as BuyCourseHeader
            // The header receives data even when it is null, but buy types are applied only for a
            // non-null response.
            buyCourseOrdersHeader.bindPeriodResponse(data)
            if (data != null) {
                applyBuyTypes(data, eGoodsSourceType.course)
            }
        }
    }

    override fun onCourseCardOrdersLoaded(data: StuPeriodResponse?) {
        val host = getActivity()
        if (host != null && host.isAlive()) {
            val buyCourseOrdersHeader = findViewCached(R.id.buy_course_orders_header) as BuyCourseHeader
            buyCourseOrdersHeader.setCourseCards(data)
            if (data != null) {
                applyBuyTypes(data, eGoodsSourceType.courseCard)
            }
        }
    }

    /**
     * Intentionally does nothing here; the total is driven by showTotalMoney instead.
     */
    override fun onMoneyChanged(money: String, calculateByLibra: Boolean) {
    }

    override fun setTotalMoneyVisible(isVisible: Boolean) {
        val totalMoneyLayout = findViewCached(R.id.course_buy_total_money_layout) as AutoLinearLayout
        totalMoneyLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The money layout is made visible before its text is set, and calculateByLibra is not used.
     */
    override fun showTotalMoney(money: String, calculateByLibra: Boolean) {
        setTotalMoneyVisible(true)
        val totalMoney = findViewCached(R.id.course_total_money) as TextView
        totalMoney.text = money
    }

    /**
     * Each call builds and appends another refund-hour view to the orders title layout; nothing
     * removes earlier ones.
     */
    override fun addRefundHourView() {
        val view =
            RefundCourseGeneraView(this, null, 0, presenter, false)
        view.setTitle(ResourceUtils.getString(R.string.title_generalhour))
        view.setAutoAccountCallback(object : RefundCourseGeneraView.AutoAccountCallback {
            override fun onAmountChanged(amount: Double?) {
                // The amount is shown as the yuan sign followed by CoursePriceFormat's text for
                // it, then passed through showTotalMoney.
                val totalMoney = "\u00a5" + CoursePriceFormat.formatMoney(amount)
                showTotalMoney(totalMoney, false)
            }
        })
        val orderLayout = findViewCached(R.id.buy_course_orders_title) as AutoLinearLayout
        orderLayout.addView(view)
    }

    override fun onOrdersSelected(selectedPriceMap: LinkedHashMap<String, SCourseOrder>) {
    }

    override fun showTotalPrice(totalPriceResponse: TotalPriceResponse?) {
        val headerView = findViewCached(R.id.buy_course_orders_header) as BuyCourseHeader
        headerView.setTotalPrice(totalPriceResponse)
    }

    override fun onEmptyEvent() {
    }

    companion object

    // Items of the given source type become renewals when the student already has that course.
    private fun applyBuyTypes(
        data: StuPeriodResponse,
        type: eGoodsSourceType
    ) {
        val layout = findViewCached(R.id.buy_course_orders_layout) as AutoLinearLayout
        val count = layout.childCount
        // Only BuyCourseItem children whose source type matches are changed; other children and
        // other source types keep their buy type.
        for (idx in 0 until count) {
            val v: View? = layout.getChildAt(idx)
            if (v is BuyCourseItem) {
                if (v.orderInfo.courseInfo.commoditySourceType == type) {
                    // For example, an item with commodityId 7 becomes a renewal when the course
                    // list holds ids 3 and 7, and becomes a first buy when the list is empty.
                    if (data.studentPeriod.courseList.any {
                            v.orderInfo.courseInfo.commodityId == it.id }) {
                        v.setBuyType(eBuyType.renewal)
                    } else {
                        v.setBuyType(eBuyType.firstBuy)
                    }
                }
            }
        }
    }

    // Looks a view up once and keeps it for later calls.
    fun findViewCached(id: Int): View? {
        val map = findViewCache
        var view = map[id]
        // A missing id is not stored, so every call for an absent view repeats findViewById.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }
}
