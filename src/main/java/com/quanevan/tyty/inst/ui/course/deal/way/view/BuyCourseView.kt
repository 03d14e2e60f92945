package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.dialog.EditTextBinder
import buy.BuyPresenter
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseBuySumCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.EndDateCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.StartDateCell
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.TotalMoneyCell
import resource.ResourceUtils

/**
 * The form of a line bought by a count of periods (hours, days): its price package, the count
 * bought (− and +), and the start and end dates where the layout has them. The line's money is
 * the count at the package's price per period. Each kind of line gives its layout and date rules.
 */
abstract class BuyCourseView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, val buyCourse: BuyPresenter<*>) :
        LinearLayout(context, attrs, defStyleAttr) {
    abstract var layoutId: Int

    /** The line the form fills in (bound by bindOrderInfo). */
    lateinit var data: MyOrderInfo
        private set
    private var totalMoneyCell: TotalMoneyCell? = null

    val startDateCell: StartDateCell?
    val endDateCell: EndDateCell?
    val courseBuySumCell: CourseBuySumCell
    val packageNameCell: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(layoutId, this)
        startDateCell = findViewById(R.id.course_start_date_cell)
        endDateCell = findViewById(R.id.course_end_date_cell)
        courseBuySumCell = findViewById(R.id.course_buy_sum_cell)
        packageNameCell = findViewById(R.id.course_package_name)
        courseBuySumCell.setTitles(ResourceUtils.getString(R.string.description_course_buy_sum_sub), "")
        courseBuySumCell.findViewById<View>(R.id.buy_minus_btn).setOnClickListener { addCount(-1.0) }
        courseBuySumCell.findViewById<View>(R.id.buy_plus_btn).setOnClickListener { addCount(1.0) }
        EditTextBinder.bind(courseBuySumCell.buyNumTv, object : EditTextBinder.NumberInputListener {
            override fun onInput(num: String) = onCountChanged()
            override fun onEmpty() = onCountChanged()
        })
    }

    /** The package's name cell shows its title and price. */
    protected fun TextView.setTitle(title: String) {
        text = title
    }

    /** Binds the line: the count starts at the package's periods; the money goes to the cell given. */
    open fun bindOrderInfo(info: MyOrderInfo, totalMoneyCell: TotalMoneyCell) {
        data = info
        this.totalMoneyCell = totalMoneyCell
        courseBuySumCell.setText(CoursePriceFormat.formatCount(info.coursePrice.commodityPeriodNum))
    }

    private fun addCount(step: Double) {
        courseBuySumCell.setText(CoursePriceFormat.formatCount(maxOf(0.0, courseBuySumCell.courseNum + step)))
    }

    private fun onCountChanged() {
        if (!this::data.isInitialized) return
        refreshDates()
        fillOrderData(false)
        buyCourse.refresh()
    }

    /**
     * Puts the count, its money and the start date into the line's order; returns what is wrong
     * with them ("" when nothing). With autoFix a count of 0 is set back to the package's periods.
     */
    open fun fillOrderData(autoFix: Boolean): String {
        val price = data.coursePrice
        if (autoFix && courseBuySumCell.courseNum <= 0) addCount(price.commodityPeriodNum)
        val count = courseBuySumCell.courseNum
        val perPeriod = if (price.commodityPeriodNum > 0) price.commodityTotalPrice / price.commodityPeriodNum else 0.0
        val money = CoursePriceFormat.formatMoney(count * perPeriod).toDouble()
        totalMoneyCell?.setMoney(money)
        val order = data.order
        order.periodType = price.periodType
        order.period = CoursePriceFormat.toPeriod(count)
        order.goodPrice = perPeriod
        order.totalPrice = money
        order.payPrice = money
        order.startDate = startDateCell?.text?.takeIf { it.isNotEmpty() }
        if (count <= 0) return ResourceUtils.getString(R.string.description_course_qsrgmsl)
        return validateStartDate() ?: ""
    }

    /** Works the dates out again (the end date from the start and the count). */
    open fun refreshDates() {}

    /** Shows the start date the line's order holds. */
    fun refreshStartDate() {
        startDateCell?.text = data.order.startDate ?: ""
    }

    /** What is wrong with the start date (null: nothing). */
    open fun validateStartDate(): String? = null

    open fun findCachedChildView(id: Int): View? = findViewById(id)
}
