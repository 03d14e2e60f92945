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
import course.CoursePresenter
import resource.ResourceUtils

/**
 * A bought line of a deal form: the course (or card) with its first-purchase or renewal choice,
 * the price package bought, and the money paid for it (the package's price unless typed).
 */
class BuyCourseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private lateinit var info: MyOrderInfo
    val orderInfo: MyOrderInfo
        get() = info
    private val nameCell = CourseNameCell(context)
    private var presenter: CoursePresenter? = null
    private var price: IClassHourCommodityPrice? = null
    private val packageTv: TextView
    private val moneyEt: EditText

    /** The id of the package picked (none yet: null). */
    val priceId: String?
        get() = price?.priceId

    init {
        orientation = VERTICAL
        addView(nameCell)
        LayoutInflater.from(context).inflate(R.layout.course_buy_item, this)
        packageTv = findViewById(R.id.buy_item_package)
        moneyEt = findViewById(R.id.buy_item_money)
        packageTv.setOnClickListener { presenter?.showPrices(this) }
        findViewById<View>(R.id.buy_item_delete).setOnClickListener { presenter?.removeItem(this) }
        EditTextBinder.bind(moneyEt, object : EditTextBinder.NumberInputListener {
            override fun onInput(num: String) = onMoneyChanged()
            override fun onEmpty() = onMoneyChanged()
        })
    }

    fun setBuyPresenter(presenter: CoursePresenter) {
        this.presenter = presenter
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
        refresh()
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
    }

    private fun onMoneyChanged() {
        if (price == null) return
        refresh()
        presenter?.updateItem(this)
    }

    /** The line's error: no package picked (none: null). */
    fun checkError(): String? = if (price == null) ResourceUtils.getString(R.string.description_course_qxztc) else null
}
