/*
 * Shows one order's refund form: remaining and gift quantities, the amount to refund and a switch,
 * and writes the user's edits back into that order's SOrderInfo. The presenter must be assigned
 * before setOrderInfo. setOrderInfo hands the order to the presenter and then runs bindOrder,
 * which fills labels and limits, sets up the period-specific fields, and attaches the listeners.
 * Each listener edits fields on the shared SOrderInfo (period, giftPeriod, payPrice, profitPrice,
 * switchOff) and then asks the presenter to refreshTotal. Views are looked up through a
 * per-instance cache.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.refund.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quanevan.common.app.eLan
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseSwitchView
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.RefundCell
import com.ruffian.library.widget.RTextView
import com.zhy.autolayout.AutoLinearLayout
import app.dialog.EditTextBinder
import buy.BuyPresenter
import buy.ProfitCalculator
import resource.ResourceUtils
import style.ViewStyler
import util.DecimalUtils
import java.math.RoundingMode

class RefundCourseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Set only by setOrderInfo, so getData or getValidationError called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderInfo: MyOrderInfo
    /**
     * Filled lazily by findView, keyed by view id; entries are never removed.
     */
    val viewCache: MutableMap<Int, View> by lazy {
        mutableMapOf<Int, View>()
    }
    /**
     * Must be assigned before setOrderInfo, because setOrderInfo and every listener call it
     * straight away.
     */
    lateinit var refundPresenter: BuyPresenter<*>

    init {
        LayoutInflater.from(context).inflate(R.layout.course_refund_item, this)
    }

    fun getData() = orderInfo


    /**
     * Runs fillInfo first, which already computes an initial price, then applies the period-type
     * labels and input types, and registers the listeners last.
     */
    private fun bindOrder() {

        val sOrder = orderInfo.order
        fillInfo(sOrder)

        // 分单价
        when (sOrder.periodType) {
            // Ordinary periods accept decimal quantities; the month and day branches below allow
            // whole numbers only.
            ePeriodType.ordinary -> {
                (findView<TextView>(R.id.price_sunit_content)).text = String.format(ResourceUtils.getString(R.string.description_course_y_ks), CoursePriceFormat.formatNumber(sOrder.goodPrice))
                findView<RefundCell>(R.id.refund_course_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                findView<RefundCell>(R.id.refund_gift_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                // Refund orders and other order types use different title strings for the course
                // and gift cells.
                if (orderInfo.orderType == MyOrderInfo.refundOrderType()) {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tcgm_ks_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tczs_ks_sub)
                } else {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zcgmks_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zczsks_sub)
                }
            }
            ePeriodType.month -> {
                (findView<TextView>(R.id.price_sunit_content)).text = String.format(ResourceUtils.getString(R.string.description_course_y_month), CoursePriceFormat.formatNumber(sOrder.goodPrice))
                findView<RefundCell>(R.id.refund_course_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER
                findView<RefundCell>(R.id.refund_gift_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER
                if (orderInfo.orderType == MyOrderInfo.refundOrderType()) {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tcgm_month_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tczs_day_sub)
                } else {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zcgm_month_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zczs_day_sub)
                }
            }
            ePeriodType.day -> {
                (findView<TextView>(R.id.price_sunit_content)).text = String.format(ResourceUtils.getString(R.string.description_course_y_day), CoursePriceFormat.formatNumber(sOrder.goodPrice))
                findView<RefundCell>(R.id.refund_course_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER
                findView<RefundCell>(R.id.refund_gift_cell).countEt.inputType = InputType.TYPE_CLASS_NUMBER
                if (orderInfo.orderType == MyOrderInfo.refundOrderType()) {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tcgm_day_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_tczs_day_sub)
                } else {
                    findView<RefundCell>(R.id.refund_course_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zcgm_day_sub)
                    findView<RefundCell>(R.id.refund_gift_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zczs_day_sub)
                }
            }
            else -> {}
        }




        //退课时间数值变化
        findView<RefundCell>(R.id.refund_course_cell).setChangeCallback(object : RefundCell.CellValueListener {
            // A change in the course quantity reprices the order from scratch and overwrites any
            // amount typed into the money cell.
            override fun onValueChanged(num: Double) {
                updatePrice(sOrder, num)
            }
        })

        findView<RefundCell>(R.id.refund_gift_cell).setChangeCallback(object : RefundCell.CellValueListener {
            override fun onValueChanged(num: Double) {
                // The gift quantity is stored first. The course cell's current value is then
                // passed back through updatePrice, so a gift edit also resets the money cell.
                sOrder.giftPeriod = num
                updatePrice(sOrder, findView<RefundCell>(R.id.refund_course_cell).num)
            }
        })

        findView<RefundCell>(R.id.refund_money_cell).setChangeCallback(object : RefundCell.CellValueListener {
            override fun onValueChanged(num: Double) {
                // A manual amount keeps payPrice as typed. The computed price is rebuilt with the
                // same rule as updatePrice, and ProfitCalculator.subtract of it and the typed
                // amount becomes profitPrice.
                val refundCourseCell = findView<RefundCell>(R.id.refund_course_cell)
                val s = refundCourseCell.num
                var profitPrice =0.0
                profitPrice = if (s == sOrder.rollinAvailable) sOrder.periodBalance
                else DecimalUtils.multiply(s, sOrder.goodPrice, 2, RoundingMode.HALF_DOWN)
                sOrder.payPrice = num
                sOrder.profitPrice = ProfitCalculator.subtract(profitPrice, num)
                refundPresenter.refreshTotal(orderInfo.asSrc)
            }
        })

        (findView<CourseSwitchView>(R.id.order_switch)).setListener(object : CourseSwitchView.SwitchStateListener {
            override fun onSwitchChanged(isOpen: Boolean) {
                // The order stores the inverse of the switch: an open switch means switchOff is
                // false.
                sOrder.switchOff = !isOpen
                refundPresenter.refreshTotal(orderInfo.asSrc)
            }
        })
    }

    /**
     * Sets static labels and the per-cell limits, then primes giftPeriod and the price so the
     * order is consistent before any user input.
     */
    private fun fillInfo(sOrder: SOrderInfo) {


        // 标题字号按语言调整
        (findView<TextView>(R.id.order_no_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(context, if (AppConfig.settings.language === eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t5));
        (findView<TextView>(R.id.order_switch_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(context, if (AppConfig.settings.language === eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t5));
        (findView<TextView>(R.id.price_unit_title)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(context, if (AppConfig.settings.language === eLan.en) R.dimen.font_text_t14 else R.dimen.font_text_t5));

        (findView<TextView>(R.id.order_no_content)).text = sOrder.sourceOrderNo
        (findView<RTextView>(R.id.tv_order_source_type)).setText(sOrder.sourceType.toString())
        (findView<TextView>(R.id.order_switch_title)).text = ResourceUtils.getString(if (orderInfo.asSrc) R.string.description_course_zcdd_sub else R.string.description_course_tcdd_sub)
        //剩余课时与赠送课时
        findView<RefundCell>(R.id.refund_course_cell).subTitleTv.text = String.format(ResourceUtils.getString(R.string.description_course_sygm), CoursePriceFormat.formatNumber(sOrder.rollinAvailable))
        // The formatted string, not the number, decides whether the gift field is enabled.
        val giftEnabled = CoursePriceFormat.formatNumber(sOrder.giftAvailable)
        findView<RefundCell>(R.id.refund_gift_cell).subTitleTv.text = String.format(ResourceUtils.getString(R.string.description_course_syzs), giftEnabled)
        // The gift input is disabled only when the formatted available gift amount is exactly "0".
        findView<RefundCell>(R.id.refund_gift_cell).countEt.isEnabled = giftEnabled != "0"


        //退课金额
        val remainPrice = CoursePriceFormat.formatNumber(sOrder.periodBalance)
        findView<RefundCell>(R.id.refund_money_cell).titleTv.text = ResourceUtils.getString(R.string.description_course_zcje_sub)
        // The remaining balance is shown with a leading yen sign.
        findView<RefundCell>(R.id.refund_money_cell).subTitleTv.text = String.format(ResourceUtils.getString(R.string.description_course_ktcje), "${"\u00A5"}${remainPrice}")

        findView<RefundCell>(R.id.refund_money_cell).setMoneyMode()

        // Limits the money input to values from 0 upwards and allows a decimal part.
        EditTextBinder.with(findView<RefundCell>(R.id.refund_money_cell).countEt).setMinValue(0).setDecimalEnabled(true).bind()

        // Each cell starts at its maximum. If num reads back that value, the initial updatePrice
        // takes the periodBalance branch.
        findView<RefundCell>(R.id.refund_course_cell).setMaxAndValue(sOrder.rollinAvailable, sOrder.rollinAvailable)
        findView<RefundCell>(R.id.refund_gift_cell).setMaxAndValue(sOrder.giftAvailable, sOrder.giftAvailable)
        // This mirrors the gift cell's starting value; afterwards only the gift listener updates
        // giftPeriod.
        sOrder.giftPeriod = sOrder.giftAvailable
        updatePrice(sOrder, findView<RefundCell>(R.id.refund_course_cell).num)
    }

    /**
     * Returns a localized message only when both the course and gift fields are unfilled; a single
     * filled field passes. The message wording follows asSrc.
     */
    fun getValidationError(): String? {
        val totalPrice = orderInfo.order.totalPrice

        if ( (!CoursePriceFormat.isFilled(findView<RefundCell>(R.id.refund_course_cell).countEt))
            && (!CoursePriceFormat.isFilled(findView<RefundCell>(R.id.refund_gift_cell).countEt))) {
            LSLogUtils.financeError("退课课时，购课数量未填写")
            return if (orderInfo.asSrc) ResourceUtils.getString(R.string.description_course_zcgm_zczs_slbnwl) else ResourceUtils.getString(R.string.description_course_tcgm_tczs_slbnwl)
        }

        return null
    }

    /**
     * Exactly all remaining units refunds the stored periodBalance. Any other count is num times
     * goodPrice, rounded to 2 places HALF_DOWN. With goodPrice 45.5 and 3 of 10 units, that gives
     * 136.50; entering 10 gives periodBalance, not 455.00.
     */
    fun updatePrice(sOrder: SOrderInfo, num: Double) {
        var profitPrice = 0.0
        profitPrice = if (num == sOrder.rollinAvailable) sOrder.periodBalance
        else DecimalUtils.multiply(num, sOrder.goodPrice, 2, RoundingMode.HALF_DOWN)
        // An automatic price counts as the full payment, so profitPrice is reset to 0 until the
        // money cell is edited by hand.
        sOrder.payPrice = profitPrice
        sOrder.profitPrice = 0.0
        findView<RefundCell>(R.id.refund_money_cell).countEt.setText(CoursePriceFormat.formatNumber(profitPrice))
        // The raw quantity is converted with CoursePriceFormat.toPeriod before it is stored as the
        // order's period.
        sOrder.period = CoursePriceFormat.toPeriod(num)
        refundPresenter.refreshTotal(orderInfo.asSrc)
    }

    /**
     * Hides both the switch and its title so no label is left without a control.
     */
    fun hideSwitch() {
        (findView<TextView>(R.id.order_switch_title)).visibility = View.GONE
        (findView<CourseSwitchView>(R.id.order_switch)).visibility = View.GONE
    }


    fun setOrderInfo(orderInfo: MyOrderInfo) {
        this.orderInfo = orderInfo
        // The presenter gets the order before bindOrder, because binding already calls
        // refreshTotal through updatePrice.
        refundPresenter.setOrder(orderInfo, this.orderInfo.asSrc)
        bindOrder()
    }

    // 缓存查找过的视图
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T {
        // A cache hit skips findViewById. A lookup that returns null is not stored and is tried
        // again on the next call.
        val view = viewCache[id] ?: findViewById<View>(id)
            ?.also {
                viewCache[id] = it
            }
        return view as T
    }

    /**
     * INVISIBLE rather than GONE, so the order cell still takes up its space in the layout.
     */
    fun hideOrderCell(){
        (findView<AutoLinearLayout>(R.id.refund_order_cell)).visibility = View.INVISIBLE
    }

}
