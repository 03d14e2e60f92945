/*
 * Lets the user enter an hour count, a unit price and a pay amount for refunding general course
 * hours, and keeps a MyOrderInfo order and a BuyPresenter in step with those inputs. The
 * constructor reads the hour ceiling from buyCourse, binds the order to it, inflates the layout
 * and seeds the hour cell with that ceiling. Price edits, hour edits and the minus/plus buttons
 * end in refreshTotal, which multiplies hours by unit price and pushes the result to the order,
 * the presenter, the fee labels and the callback. Editing the pay amount goes through
 * applyPayPrice instead, which shows the gap between the computed total and the pay amount as a
 * fee.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.general

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseNameCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GeneralPriceCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell
import com.zhy.autolayout.AutoLinearLayout

import app.dialog.EditTextBinder as InputFilterCleaner
import app.dialog.EditTextBinder as InputRangeFilter

import tracking.ClickTracker

import buy.BuyPresenter
import app.dialog.EditTextBinder
import app.dialog.EditTextBinder.NumberInputListener

import resource.ResourceUtils

import util.DecimalUtils

/**
 * 通用课时退课视图。
 *
 * @param buyCourse 购课逻辑对象，课时最大值取自其中
 * @param isRegisterSell 传给 [BuyPresenter.bindOrder] 的模式标记
 */
class RefundCourseGeneraView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, val buyCourse: BuyPresenter<*>, isRegisterSell: Boolean) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Filled lazily by findCachedView; only non-null lookups are stored, so an id that is not
     * found is searched again on every call.
     */
    private val subViews: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Notified after every recalculation in refreshTotal and applyPayPrice.
     */
    var autoAccoutCallback: AutoAccountCallback? = null

    /** 自定义金额对象 */
    var myOrderInfo = MyOrderInfo(0, SCourseArgu()).withGeneraPriceArg()

    /**
     * Read once in init; it drives the input range filter, the plus-button clamp and the
     * "remaining" title text.
     */
    var maxNum: Double

    /**
     * maxNum must be read first, because the order period, the cell range and the titles below all
     * use it.
     */
    init {
        // 课时最大值取自 buyCourse
        maxNum = buyCourse.maxCourseNum()
        // 更新课程标题
        (myOrderInfo.courseInfo as SCourseArgu).title = ResourceUtils.getString(R.string.title_generalhour)

        // The presenter gets the same MyOrderInfo instance that later setPeriod, setPayPrice and
        // totalPrice writes change.
        buyCourse.bindOrder(myOrderInfo, isRegisterSell)

        buyCourse.refresh()

        // Must come before any findCachedView call: earlier lookups return null and the casts
        // below would throw.
        LayoutInflater.from(context).inflate(R.layout.course_buy_generay_view, this)

        (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setCanEdit(true)
        (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setRange(0.0, maxNum)
        (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setText(CoursePriceFormat.formatter.formatCount(maxNum))
        (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setTitles(ResourceUtils.getString(R.string.description_course_tcgm_ks_sub), String.format(ResourceUtils.getString(R.string.description_course_sygm), CoursePriceFormat.formatter.formatCount(maxNum)))

        // Limits the buy_sum field to values from 0 up to maxNum.
        InputRangeFilter.of(findCachedView(R.id.buy_sum) as EditText).minFloat(0.0f).max(maxNum).build()

        // 总金额 cell
        (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).setTitles(ResourceUtils.getString(R.string.description_course_zcje_sub), String.format(ResourceUtils.getString(R.string.description_course_kzcje), "0"))

        (findCachedView(R.id.course_package_cell) as GeneralPriceCell).num = 0.0
        (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money = 0.0

        (findCachedView(R.id.title_head_tv) as TextView).visibility = View.VISIBLE
        // account_layout is used as a plain View, so it is dereferenced with !! and throws if the
        // id is missing.
        findCachedView(R.id.account_layout)!!.visibility = View.VISIBLE
        (findCachedView(R.id.fee_title) as TextView).visibility = View.GONE
        (findCachedView(R.id.fee_tv) as TextView).visibility = View.GONE

        // 初始化 period 与总价
        myOrderInfo.order.setPeriod(maxNum.toString())
        // updateFeeDisplay still writes text into fee_title and fee_tv even though both were just
        // hidden.
        updateFeeDisplay(0.0, 0.0)

        bindInputListeners()

        /** 处理数量选择事件 */
        (findCachedView(R.id.buy_minus_btn) as AutoLinearLayout).setOnClickListener {
            ClickTracker.onClick(it)
            val buySum = findCachedView(R.id.buy_sum) as EditText
            // An empty field is reset to "0" and the total refreshed without decrementing.
            if (buySum.text == null || buySum.text.toString().trim().isEmpty()) {
                buySum.setText("0")
                refreshTotal()
                return@setOnClickListener
            }
            var sum = buySum.text.toString().toDouble()
            sum += -1.0
            if (sum < 0) {
                sum = 0.0
            }
            buySum.setText(CoursePriceFormat.formatter.formatNumber(sum))
            refreshTotal()
        }

        (findCachedView(R.id.buy_plus_btn) as AutoLinearLayout).setOnClickListener {
            ClickTracker.onClick(it)
            val buySum = findCachedView(R.id.buy_sum) as EditText
            // Unlike the minus button, this does not return early, so an empty field becomes 1, or
            // maxNum if that is smaller.
            if (buySum.text == null || buySum.text.toString().trim().isEmpty()) {
                buySum.setText("0")
            }
            var sum = buySum.text.toString().toDouble()
            sum += 1.0
            // For example, with maxNum 10, "9.5" becomes 10.5 and is clamped to 10.
            if (sum > maxNum) {
                sum = maxNum
            }
            buySum.setText(CoursePriceFormat.formatter.formatNumber(sum))
            refreshTotal()
        }
    }

    /**
     * Wires the price, hour and pay-amount fields; the first two end in refreshTotal, the last in
     * applyPayPrice.
     */
    private fun bindInputListeners() {
        // 【通用价格】输入框
        EditTextBinder.bind(findCachedView(R.id.buy_price_num) as EditText, object : NumberInputListener {
            override fun onInput(num: String) {
                val price = CoursePriceFormat.formatter.normalizeNumber(num).toDouble()
                myOrderInfo.order.goodPrice = price
                // The subtitle uses the raw buy_sum text times the price, treating unparsable text
                // as 0. For example, price 50 and "3" give 150.
                val total = DecimalUtils.multiply(price, (findCachedView(R.id.buy_sum) as EditText).text.toString().trim().toDoubleOrNull() ?: 0.0)
                (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).subTitleTv.text =
                    String.format(ResourceUtils.getString(R.string.description_course_kzcje), CoursePriceFormat.formatter.formatMoney(total))
                // refreshTotal then recomputes the order amounts from the cells, not from the text
                // read above.
                refreshTotal()
            }

            override fun onEmpty() {
                myOrderInfo.order.goodPrice = 0.0
                (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).subTitleTv.text =
                    String.format(ResourceUtils.getString(R.string.description_course_kzcje), CoursePriceFormat.formatter.formatMoney(0.0))
                refreshTotal()
            }
        })

        // 【购买课时数量】输入框
        EditTextBinder.bind(findCachedView(R.id.buy_sum) as EditText, object : NumberInputListener {
            override fun onInput(num: String) {
                val sum = CoursePriceFormat.formatter.normalizeNumber(num)
                // The period is stored as the normalised string; refreshTotal later overwrites it
                // with the formatted cell value.
                myOrderInfo.order.setPeriod(sum)
                refreshTotal()
            }

            override fun onEmpty() {
                // The period keeps its previous value; refreshTotal zeroes the amounts because the
                // field is now blank.
                refreshTotal()
            }
        })

        // 【支付金额】输入框
        EditTextBinder.bind(findCachedView(R.id.buy_money) as EditText, object : NumberInputListener {
            override fun onInput(num: String) {
                // If parsing fails, the exception is only printed, so the order and labels keep
                // their previous values.
                try {
                    applyPayPrice(num.toDouble())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            override fun onEmpty() {
                applyPayPrice(0.0)
            }
        })
    }

    /**
     * A fee of zero or more selects the sxf title, and a negative fee selects the ksf title. The
     * amount is shown as an absolute value, so a fee of -20 appears as ¥20 under the ksf title.
     */
    private fun updateFeeDisplay(total: Double, fee: Double) {
        val formatter = CoursePriceFormat.formatter
        (findCachedView(R.id.total_tv) as TextView).text = "¥" + formatter.formatMoney(total)
        (findCachedView(R.id.fee_tv) as TextView).text = "¥" + formatter.formatMoney(Math.abs(fee))
        (findCachedView(R.id.fee_title) as TextView).text =
            ResourceUtils.getString(if (fee >= 0) R.string.description_course_sxf_sub else R.string.description_course_ksf_sub)
    }

    fun refreshTotal() {
        // If either the price field or the hour field is blank or only whitespace, every amount is
        // zeroed. Otherwise total = courseNum × getBuyNum, read from the cells.
        if (isInputEmpty(findCachedView(R.id.buy_price_num) as EditText)
            || isInputEmpty(findCachedView(R.id.buy_sum) as EditText)
        ) {
            (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money = 0.0
            myOrderInfo.order.totalPrice = 0.0
            // The pay price is forced to the computed total here, so any pay amount entered
            // earlier is replaced.
            myOrderInfo.order.setPayPrice(0.0)
            buyCourse.updateAmount(0.0, 0.0)
            updateFeeDisplay(0.0, 0.0)
            autoAccoutCallback?.onAmountChanged(0.0)
        } else {
            (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money = DecimalUtils.multiply((findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).courseNum, (findCachedView(R.id.course_package_cell) as GeneralPriceCell).getBuyNum())
            myOrderInfo.order.totalPrice = (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money
            myOrderInfo.order.setPayPrice((findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money)
            // The period is rewritten from the cell's courseNum, replacing the normalised string
            // set by the hour listener.
            myOrderInfo.order.setPeriod(CoursePriceFormat.formatter.formatNumber((findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).courseNum))
            buyCourse.updateAmount((findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money, (findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money)
            updateFeeDisplay((findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money, 0.0)
            autoAccoutCallback?.onAmountChanged((findCachedView(R.id.course_total_money_cell) as TotalMoneyCell).money)
        }
    }

    /** 按输入的支付金额更新订单、手续费显示与回调 */
    fun applyPayPrice(payPrice: Double) {
        // For example, 4 hours at 25 give actualTotal 100. Paying 90 makes the fee 10 with the sxf
        // title; paying 110 makes it -10 with the ksf title.
        val buyNum = (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).courseNum
        val unitPrice = (findCachedView(R.id.course_package_cell) as GeneralPriceCell).getBuyNum()
        val actualTotal = DecimalUtils.multiply(buyNum, unitPrice)

        myOrderInfo.order.setPayPrice(payPrice)
        // totalPrice takes the pay amount, not the computed total; only the presenter receives
        // both values.
        myOrderInfo.order.totalPrice = payPrice

        myOrderInfo.order.setPeriod(CoursePriceFormat.formatter.formatNumber(buyNum))
        buyCourse.updateAmount(actualTotal, payPrice)

        updateFeeDisplay(payPrice, actualTotal - payPrice)
        autoAccoutCallback?.onAmountChanged(payPrice)
    }

    /** 按付款类型更新课时 cell 的标签 */
    fun onPayTypeChanged(payType: Int) {
        // Counting restores the 0..maxNum range and the purchase titles. Hourly clears the
        // filters, so any hour value is allowed, and shows the hour titles. Any other type changes
        // nothing.
        if (payType == MyOrderInfo.payTypeByCount()) {
            InputRangeFilter.of((findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).buyNumTv).minFloat(0.0f).max(maxNum).build()
            (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setTitles(ResourceUtils.getString(R.string.description_course_tcgm_ks_sub), String.format(ResourceUtils.getString(R.string.description_course_sygm), CoursePriceFormat.formatter.formatCount(maxNum)))
        } else if (payType == MyOrderInfo.payTypeByHour()) {
            InputFilterCleaner.of((findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).buyNumTv).clear()
            (findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).setTitles(ResourceUtils.getString(R.string.description_course_zckss_sub), String.format(ResourceUtils.getString(R.string.description_course_sykss), CoursePriceFormat.formatter.formatCount(maxNum)))
        }
    }

    /** 设置回调并立即以 0 通知一次 */
    fun setAutoAccountCallback(callback: AutoAccountCallback?) {
        autoAccoutCallback = callback
        callback?.onAmountChanged(0.0)
    }

    /** 设置课程名称 cell 的标题 */
    fun setTitle(title: String) {
        val nameCell = findCachedView(R.id.course_name_cell) as CourseNameCell
        nameCell.title = title
    }

    private fun isInputEmpty(edit: EditText): Boolean {
        // Whitespace-only text counts as empty.
        return edit.text == null || edit.text.toString().trim() == ""
    }

    // 按 id 缓存 findViewById 的结果
    fun findCachedView(id: Int): View? {
        // Returns null when the view is not found; callers cast with "as", which throws on null.
        var v = subViews[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                subViews[id] = v
            }
        }
        return v
    }

    fun setLimitCourseNum(courseNum : Double){
        // Sets an integer minimum of 0 and a maximum of courseNum on the cell's input. maxNum is
        // unchanged, so the plus button and the titles still use the old ceiling.
        InputRangeFilter.of((findCachedView(R.id.course_buy_sum_cell) as CourseBuySumCell).buyNumTv).minInt(0).max(courseNum).build()
    }

    /**
     * Receives the refund amount after each recalculation, and 0 when registered through
     * setAutoAccountCallback.
     */
    interface AutoAccountCallback {
        fun onAmountChanged(amount: Double?)
    }
}
