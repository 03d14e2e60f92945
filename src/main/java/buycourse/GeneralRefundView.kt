package buycourse

import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.SCourseOrder

/** The general-hours refund screen as its presenter drives it. */
interface GeneralRefundView {
    fun onCourseOrdersLoaded(data: StuPeriodResponse?)

    fun onCourseCardOrdersLoaded(data: StuPeriodResponse?)

    fun onMoneyChanged(money: String, calculateByLibra: Boolean)

    fun setTotalMoneyVisible(isVisible: Boolean)

    fun showTotalMoney(money: String, calculateByLibra: Boolean)

    /** The student's general hours are known: the refund line can be shown. */
    fun addRefundHourView()

    fun onOrdersSelected(selectedPriceMap: java.util.LinkedHashMap<String, SCourseOrder>)

    fun showTotalPrice(totalPriceResponse: TotalPriceResponse?)

    /** The student has no general hours to refund. */
    fun onEmptyEvent()
}
