package course

import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.service.social.model.course.IClassHourCommodityPrice
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow

/** The switch-course screen as its presenter drives it: the outgoing side, the incoming side, the sums. */
interface SwitchCourseContract {
    /** The incoming line was taken out of the deal. */
    fun onItemChosen(item: BuyCourseItem)

    /** The student's order lines of the outgoing course. */
    fun showFromOrder(data: SCourseOrder)

    /** The incoming courses picked, by commodity map id. */
    fun onCourseCommoditiesLoaded(data: LinkedHashMap<String, IClassHourCommodity>)

    fun setFeelMoney(money: String, isFrom: Boolean)

    /** Builds both sides, the outgoing one with its course picker and general hours. */
    fun initSwitchViews()

    fun removeFirstItem()

    fun showCoursePrices(selectedId: String?, prices: List<IClassHourCommodityPrice>?, data: IClassHourCommodity, onSelectCallback: CoursePricesWindow.SelectCallback)

    fun showPeriodHeader(response: StuPeriodResponse?)

    fun showCardPeriodHeader(response: StuPeriodResponse?)

    /** Builds both sides for an outgoing course given from the start. */
    fun addSwitchViews()

    fun setSwitchChecked(isChecked: Boolean)

    fun onSwitchStateChanged(isFrom: Boolean)

    fun setTotalMoney(money: String, isFrom: Boolean)

    fun showTotalPrice(data: TotalPriceResponse?)

    /** What the student gets back (positive) or pays (negative). */
    fun showTotalMoney(totalMoney: Double)
}
