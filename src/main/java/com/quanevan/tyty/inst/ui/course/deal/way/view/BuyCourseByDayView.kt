/*
 * A day-based purchase row built on BuyCourseView, in which bought days plus given days fix an end
 * date counted from the chosen start date. bindOrderInfo resets the dates and fills the given and
 * package cells. It also wires callbacks that write the start date and gift period back into the
 * order and recompute the end date. fillOrderData then stores the gift period typed as days.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell
import buy.BuyPresenter
import buy.ProfitCalculator
import resource.ResourceUtils

class BuyCourseByDayView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, buyCourse: BuyPresenter<*>)
    : BuyCourseView(context, attrs, defStyleAttr, buyCourse) {

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    private val givenCell: GivenCell

    init {
        givenCell = findViewById(R.id.course_given_cell)
        givenCell.getGivenTv().setInputType(InputType.TYPE_CLASS_NUMBER)
        ResourceUtils.setText(givenCell.getGiveTypeTv(), R.string.description_p_o_given_day)
        val courseBuySumCell = findCachedChildView(R.id.course_buy_sum_cell) as CourseBuySumCell
        courseBuySumCell.getBuyNumTv().setInputType(InputType.TYPE_CLASS_NUMBER)
        courseBuySumCell.setBuyTypeText(ResourceUtils.getString(R.string.description_p_o_buy_day))
    }

    /**
     * The end date is the start date plus (bought + given − 1) days, because the start day counts
     * as day one. For example, 10 bought and 2 given days give the start date plus 11 days. A
     * total of 0 keeps the end equal to the start. An empty start date or a null result leaves the
     * end cell untouched.
     */
    private fun calcEndDate() {
        val startDate = startDateCell!!.text
        if (startDate == null || startDate.length == 0)
            return

        val courseTotal = courseBuySumCell.courseNum.toInt() + givenCell.getGivenNum().toInt()

        var endDate: String? = startDate
        if (courseTotal != 0) {
            endDate = DateUtils.addDays(startDate, courseTotal - 1)
        }

        if (null != endDate) {
            endDateCell!!.setText(endDate)
        }
    }

    /**
     * The layout is fixed; any assignment is ignored.
     */
    override var layoutId: Int
        get() = R.layout.course_buy_day_item
        set(value) {}

    override fun bindOrderInfo(info: MyOrderInfo, totalMoneyCell: TotalMoneyCell) {
        super.bindOrderInfo(info, totalMoneyCell)

        startDateCell!!.text = ""
        endDateCell!!.text = ""
        // The minus control is enabled only when a gift period already exists, and the field shows
        // 0 otherwise.
        givenCell.setMinusClickable(info.order.giftPeriod > 0)
        givenCell.getGivenTv().setText(if (info.order.giftPeriod > 0) CoursePriceFormat.formatDays(info.order.giftPeriod) else "0")

        // The title shows the price title and total price, with a day count appended only when the
        // package period is not exactly one.
        packageNameCell.setTitle(String.format(ResourceUtils.getString(R.string.description_brackets_yuan_per_day)
                , info.coursePrice.commodityPriceTitle, CoursePriceFormat.formatPrice(info.coursePrice.commodityTotalPrice.toString())
                , if (info.coursePrice.commodityPeriodNum != 1.0) CoursePriceFormat.formatDays(info.coursePrice.commodityPeriodNum) else ""))

        val order = info.order ?: return

        startDateCell!!.setCallback {
            order.startDate = startDateCell!!.text
            calcEndDate()
        }

        // An order that already has a start date has that date shown and its end date recomputed
        // at once.
        if (!TextUtils.isEmpty(info.order.startDate)) {
            refreshStartDate()
            calcEndDate()
        }

        givenCell.setChangeCallback {
            order.setGiftPeriod(givenCell.getGivenNum())
            calcEndDate()
        }
    }

    /**
     * The gift period and its day type are written even when the parent returns an error string.
     */
    override fun fillOrderData(autoFix: Boolean): String {
        val error = super.fillOrderData(autoFix)

        val order = data.order
        order.setGiftPeriod(givenCell.getGivenNum())
        order.giftPeriodType = ePeriodType.day

        return error
    }

    override fun refreshDates() {
        calcEndDate()
    }

    /**
     * Returns the prompt string when no start date is chosen, and null otherwise.
     */
    override fun validateStartDate(): String? {
        if (ProfitCalculator.isTextEmpty(startDateCell!!.startDateTv)) {
            return ResourceUtils.getString(R.string.description_course_czyxkcwxzkkrq)
        }

        return null
    }

    override fun findCachedChildView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null)
                viewCache[id] = view
        }
        return view
    }
}
