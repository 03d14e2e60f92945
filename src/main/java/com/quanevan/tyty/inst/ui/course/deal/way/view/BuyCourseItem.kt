package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.EditTextBinder
import com.quanevan.service.order.model.eBuyType
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.course.IClassHourCommodityPrice
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseNameCell
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCoursePresenter
import com.quanevan.tyty.inst.ui.course.deal.way.SOrderArguLocal
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell
import density.DensityUtils
import resource.ResourceUtils

/**
 * A bought line of a deal form: the course (or card) with its first-purchase or renewal choice,
 * the price package bought, and the money paid for it (the package's price unless typed). On the
 * buy form a package sold by day also gets its deal-way form (days bought and given, start and end
 * dates), whose money is what the line pays.
 */
class BuyCourseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private lateinit var info: MyOrderInfo
    val orderInfo: MyOrderInfo
        get() = info
    private val nameCell = CourseNameCell(context)
    /** What a line's presenter does for it. */
    interface ItemPresenter {
        fun showPrices(item: BuyCourseItem)
        fun removeItem(item: BuyCourseItem)
        fun updateItem(item: BuyCourseItem)
    }

    private var presenter: ItemPresenter? = null
    private var buyPresenter: BuyCoursePresenter? = null
    private val classTv = TextView(context)
    private val dealWayLayout = LinearLayout(context)
    private var dealWay: BuyCourseView? = null
    private var hideDealWay = false
    private var price: IClassHourCommodityPrice? = null
    private val packageTv: TextView
    private val moneyEt: EditText

    /** The id of the package picked (none yet: null). */
    val priceId: String?
        get() = price?.priceId

    init {
        orientation = VERTICAL
        addView(nameCell)
        classTv.visibility = View.GONE
        addView(classTv)
        LayoutInflater.from(context).inflate(R.layout.course_buy_item, this)
        dealWayLayout.orientation = VERTICAL
        addView(dealWayLayout)
        packageTv = findViewById(R.id.buy_item_package)
        moneyEt = findViewById(R.id.buy_item_money)
        packageTv.setOnClickListener { presenter?.showPrices(this) }
        findViewById<View>(R.id.buy_item_delete).setOnClickListener { presenter?.removeItem(this) }
        EditTextBinder.bind(moneyEt, object : EditTextBinder.NumberInputListener {
            override fun onInput(num: String) = onMoneyChanged()
            override fun onEmpty() = onMoneyChanged()
        })
    }

    fun setBuyPresenter(presenter: ItemPresenter) {
        this.presenter = presenter
    }

    fun setBuyPresenter(presenter: BuyCoursePresenter) {
        this.presenter = presenter
        buyPresenter = presenter
    }

    /** Binds the line to a course of the buy order (the same line each time the row is bound). */
    fun setOrderInfo4Buy(order: SOrderInfo, argu: SOrderArguLocal) {
        val orderInfo = argu.myOrderInfo ?: MyOrderInfo(MyOrderInfo.nextId(), argu.courseArgu).also {
            it.order = order
            argu.myOrderInfo = it
        }
        setOrderInfo(orderInfo)
    }

    fun setDelEnable(enabled: Boolean) {
        findViewById<View>(R.id.buy_item_delete).visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** The line is bought for the group's class. */
    fun setSingleItemGroupInfo(group: SGroupInfo) {
        classTv.text = ResourceUtils.formatString(R.string.button_buy_course_class, group.title)
        classTv.visibility = View.VISIBLE
    }

    fun setSelectClzEnable(enabled: Boolean) {
        classTv.isEnabled = enabled
    }

    /** A line with more room above it (the first of a form). */
    fun setIsMoreTop(moreTop: Boolean) {
        setPadding(paddingLeft, if (moreTop) DensityUtils.scale(30) else 0, paddingRight, paddingBottom)
    }

    /** Leaves out the deal-way form (a course card is bought as it is). */
    fun setHideDealWayLayout(hide: Boolean) {
        hideDealWay = hide
        dealWayLayout.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /** Binds the line to the course (or card) it buys and takes it into the deal. */
    fun setOrderInfo(orderInfo: MyOrderInfo) {
        info = orderInfo
        nameCell.title = orderInfo.courseInfo.commodityTitle ?: ""
        nameCell.setCommodityType(orderInfo.courseInfo.commoditySourceType ?: eGoodsSourceType.course)
        orderInfo.order.courseId = orderInfo.courseInfo.commodityId
        orderInfo.order.goodsType = orderInfo.courseInfo.commoditySourceType
        presenter?.updateItem(this)
    }

    /** A course card is bought as it is: no first-purchase or renewal choice. */
    fun setCardMode(cardMode: Boolean) {
        nameCell.setButtonVisible(!cardMode)
    }

    /** First purchase or renewal, as the student's courses say. */
    fun setBuyType(type: eBuyType) {
        nameCell.setBuyType(type)
    }

    /** The package bought: its hours (and given hours) and price; the money paid starts at its price. */
    fun setPrice(price: IClassHourCommodityPrice) {
        this.price = price
        packageTv.text = ResourceUtils.formatString(R.string.description_course_package, price.commodityPriceTitle,
                CoursePriceFormat.formatCount(price.commodityPeriodNum), CoursePriceFormat.formatCount(price.giftPeriod), CoursePriceFormat.formatMoney(price.commodityTotalPrice))
        moneyEt.setText(CoursePriceFormat.formatNumber(price.commodityTotalPrice))
        showDealWay(price)
        refresh()
    }

    /** On the buy form, a package sold by day is bought on its by-day form, which gives the money paid. */
    private fun showDealWay(price: IClassHourCommodityPrice) {
        dealWayLayout.removeAllViews()
        dealWay = null
        val buy = buyPresenter ?: return
        moneyEt.isEnabled = true
        if (hideDealWay || price.periodType != ePeriodType.day) return
        info.coursePrice = price
        val way = BuyCourseByDayView(context, null, 0, buy)
        val moneyCell = TotalMoneyCell(context, null)
        dealWayLayout.addView(way)
        dealWayLayout.addView(moneyCell)
        moneyEt.isEnabled = false
        dealWay = way
        way.bindOrderInfo(info, moneyCell)
    }

    /** Puts the package and the money typed into the line's order. */
    fun refresh() {
        val picked = price ?: return
        val order = info.order
        order.periodType = picked.periodType
        order.period = CoursePriceFormat.toPeriod(picked.commodityPeriodNum)
        order.giftPeriod = picked.giftPeriod
        order.totalPrice = picked.commodityTotalPrice
        order.payPrice = moneyEt.text.toString().toDoubleOrNull() ?: 0.0
        order.goodPrice = if (picked.commodityPeriodNum > 0) order.payPrice / picked.commodityPeriodNum else 0.0
        dealWay?.fillOrderData(false)
    }

    private fun onMoneyChanged() {
        if (price == null) return
        refresh()
        presenter?.updateItem(this)
    }

    /** The line's error: no package picked (none: null). */
    fun checkError(): String? = if (price == null) ResourceUtils.getString(R.string.description_course_qxztc)
            else dealWay?.fillOrderData(false)?.takeIf { it.isNotEmpty() }
}
