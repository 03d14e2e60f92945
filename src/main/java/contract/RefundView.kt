package contract

import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.SCourseOrder

/** The refund screen as its presenter drives it. */
interface RefundView {
    /** The student's order lines to refund, by course. */
    fun onOrdersLoaded(data: LinkedHashMap<String, SCourseOrder>)

    fun addCourseView()

    /** The money kept (free: a fee the institution keeps, else an amount it adds). */
    fun showFee(money: String, free: Boolean)

    fun showTotalMoney(money: String, isTotal: Boolean)

    fun showTotalPrice(response: TotalPriceResponse?)

    fun setTotalLayoutVisible(show: Boolean)

    fun onStuPeriodLoaded(response: StuPeriodResponse?)

    fun onStuPeriodChanged(response: StuPeriodResponse?)

    fun onSubmitted()
}
