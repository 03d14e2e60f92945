/*
 * Shows the source side of a course transfer as a vertical list: a RefundCourseView header
 * relabeled for transfer-out, row items built from an SCourseOrder or a single general-hour row,
 * and fee and total labels. Callers fill it with showOrderItems or addGeneralHourView, then push
 * amounts through setFeelMoney and setTotalMoney. Lookups by id go through findCachedChildView,
 * which remembers each view it finds, and the row container is resolved through that cache on
 * every access.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.refund.general.RefundCourseGeneraView
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.refund.view.RefundCourseView
import com.zhy.autolayout.AutoLinearLayout
import buy.BuyPresenter
import resource.ResourceUtils

/**
 * 转出课程
 */
class SwitchFromView @JvmOverloads constructor
(context: Context, val presenter: BuyPresenter<*>) : LinearLayout(context) {

    // Header holding the course picker and a total title; built once in init and used by the later
    // methods.
    private val courseView: RefundCourseView

    // Resolved by id through the cache on each access; the cast throws if order_layout is missing
    // or is not an AutoLinearLayout.
    val container: ViewGroup
        get() = findCachedChildView(R.id.order_layout) as AutoLinearLayout

    init {
        orientation = LinearLayout.VERTICAL

        courseView = RefundCourseView(context)
        val nameTv = courseView.findCachedView(R.id.select_course_name) as TextView
        nameTv.text = ResourceUtils.getString(R.string.description_p_o_transfer_out_project)
        courseView.buyCourse = presenter
        courseView.initViews()
        addView(courseView)

        val totalView = courseView.findCachedView(R.id.total_title) as TextView
        totalView.setText(ResourceUtils.getString(R.string.description_course_zchj_sub))

        courseView.initTotalView()

    }

    internal fun setCourseSelectorDisable() {
        courseView.setSelectCourseEnable(false)
    }

    // Rebuilds the rows from scratch: the container is emptied, then one RefundCourseItem is added
    // per class order period, each backed by a new MyOrderInfo marked as a transfer source.
    // Loading is switched on here and is not switched off in this method.
    fun showOrderItems(data: SCourseOrder) {

        courseView.setOrderType(data)

        val container = container

        container.removeAllViews()

        presenter.setLoading(true)

        for (period in data.classOrderPeriods) {
            val orderInfo = MyOrderInfo(MyOrderInfo.nextSrcId(), period, data.courseGoodsType)
            orderInfo.courseOrder = data
            orderInfo.isAsSrc = true
            orderInfo.order = SOrderInfo()

            // Course cards use the commodity id as both the order info id and the course id, while
            // other goods use each period's own course id. For example, two periods of one card
            // share the commodity id, but two ordinary periods keep their separate course ids.
            if (data.courseGoodsType == eGoodsSourceType.courseCard) {
                orderInfo.orderInfoId = data.commodityId
                (orderInfo.courseInfo as SCourseArgu).id = data.commodityId
            } else {
                (orderInfo.courseInfo as SCourseArgu).id = period.courseId
            }

            (orderInfo.courseInfo as SCourseArgu).title = data.title

            val item = RefundCourseItem(context)
            item.refundPresenter = presenter
            // A lone period gets no order cell; with two or more periods every row keeps its own.
            if (data.classOrderPeriods.size == 1) {
                item.hideOrderCell()
            }
            container.addView(item)

            item.setOrderInfo(orderInfo)
        }

        // The !! throws if account_layout is not in this view's tree.
        findCachedChildView(R.id.account_layout)!!.visibility = View.VISIBLE
    }

    // Title string and amount color are chosen by isServiceFee. Only the exact text ¥0 hides both
    // title and amount, so a string like ¥0.00 is still shown.
    fun setFeelMoney(money: String, isServiceFee: Boolean) {
        val titleTv = findCachedChildView(R.id.fee_title) as TextView
        titleTv.text = ResourceUtils.getString(if (isServiceFee) R.string.description_course_sxf_sub else R.string.description_course_ksf_sub)

        val moneyTv = findCachedChildView(R.id.fee_tv) as TextView
        ResourceUtils.setTextColorRes(moneyTv, if (isServiceFee) R.color.ls_color_passed_txt else R.color.ls_notice_create_tip_text_color)

        if ("¥0" == money) {
            moneyTv.visibility = View.GONE
            titleTv.visibility = View.GONE
        } else {
            moneyTv.text = money
            moneyTv.visibility = View.VISIBLE
            titleTv.visibility = View.VISIBLE
        }
    }

    fun setTotalMoney(money: String) {
        val moneyTv = findCachedChildView(R.id.total_tv) as TextView
        moneyTv.text = money
    }


    // Stores only non-null results, so a missing id is searched again on each call. It is
    // initialized after the init block, so findCachedChildView must not be called during init.
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    fun findCachedChildView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null)
                viewCache[id] = view
        }
        return view
    }

    // Adds a general-hour row in place of per-period rows. Its amount callback writes the
    // ¥-prefixed formatted amount into the total and sets the presenter's auto-account flag.
    fun addGeneralHourView(limitNum: Double) {
        // 课时馆
        val item = RefundCourseGeneraView(context, null, 0, presenter, true)
        val title = ResourceUtils.getString(R.string.title_generalhour)
        item.setTitle(title)
        (item.findCachedView(R.id.title_head_tv) as TextView).text = ResourceUtils.getString(R.string.description_p_o_transfer_out_project)
        item.setAutoAccountCallback(object : RefundCourseGeneraView.AutoAccountCallback {
            override fun onAmountChanged(amount: Double?) {
                val totalText = "¥" + CoursePriceFormat.formatMoney(amount)
                presenter.isAutoAccount = true
                setTotalMoney(totalText)
            }

        })
        // The course limit is set before the row is attached; onPayTypeChanged runs after it, with
        // a fresh source id.
        item.setLimitCourseNum(limitNum)
        container.addView(item)

        item.onPayTypeChanged(MyOrderInfo.nextSrcId())

        findCachedChildView(R.id.account_layout)!!.visibility = View.VISIBLE

        // Both total titles get the same text: the one inside the new row and the one inside
        // account_layout.
        val totalView = item.findCachedView(R.id.total_title) as TextView
        totalView.text = ResourceUtils.getString(R.string.description_course_zchj_sub)
        val from_total_title = findCachedChildView(R.id.account_layout)!!.findViewById<TextView>(R.id.total_title)
        from_total_title.text = ResourceUtils.getString(R.string.description_course_zchj_sub)
    }

    fun refreshCourse() {
        courseView.reloadCourses()
    }
}
