package course

import buy.BuyPresenter
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.social.model.course.SCourseOrderArgu
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import kotlin.math.abs

/**
 * The switch-course form: the outgoing side takes hours (and their money) back from the student's
 * order lines of one course, or from the general hours; the incoming side buys price packages of
 * other courses with that money. Sums both sides and records the switch.
 */
class CoursePresenter(activity: BaseActivity, user: SUser, generalCourseNum: Double, private var order: SCourseOrder?,
                      view: SwitchCourseContract) : BuyPresenter<SwitchCourseContract>(activity, user, view), BuyCourseItem.ItemPresenter {
    init {
        generalHours = generalCourseNum
    }

    /** Loads the header's data and the general hours, then builds both sides. */
    fun loadData() {
        loadHeader(view::showPeriodHeader, view::showCardPeriodHeader, view::showTotalPrice)
        CommonServices.orderService.getGeneralHours(user.userId) { response, error ->
            if (ResponseChecker.check(activity, response, error)) generalHours = response.generalHour.rollinAvailable
            lineLoading = true
            val given = order
            if (given == null) view.initSwitchViews() else view.addSwitchViews()
            lineLoading = false
            if (given != null) showOrder(given) else refresh()
        }
    }

    fun currentOrder(): SCourseOrder? = order

    /** The student's general hours left: the most the general-hours line may switch out. */
    fun generalHourInfo(): Double = generalHours

    /** The student's courses and cards that have something left to switch out. */
    fun loadOutCourses(then: (List<SCourseOrder>) -> Unit) {
        val argu = SCourseOrderArgu(user.userId, eAvailableOrder.availableOrder, emptyList(), null)
        CommonServices.socialService.getCourseOrders(argu) { response, error ->
            if (ResponseChecker.check(activity, response, error)) then(response.courses)
        }
    }

    /** Makes the course's order lines the outgoing side (in place of what was there). */
    fun showOrder(data: SCourseOrder) {
        order = data
        srcOrders.clear()
        view.showFromOrder(data)
        lineLoading = false
        refresh()
    }

    /** The courses and cards the institution sells by class hours, for the incoming picker. */
    fun loadCommodities(then: (List<SCourseArgu>) -> Unit) {
        CommonServices.orderService.getCommodities { response, error ->
            if (ResponseChecker.check(activity, response, error)) then(response.commodities)
        }
    }

    fun addCommodities(commodities: List<IClassHourCommodity>) {
        val data = LinkedHashMap<String, IClassHourCommodity>()
        for (commodity in commodities) data[commodity.commodityMapId] = commodity
        view.onCourseCommoditiesLoaded(data)
    }

    /** Shows the price packages of the line's course; the one picked is the line's. */
    override fun showPrices(item: BuyCourseItem) {
        val commodity = item.orderInfo.courseInfo
        CommonServices.orderService.getCommodityPrices(commodity.commodityId, commodity.commoditySourceType) { response, error ->
            if (ResponseChecker.check(activity, response, error)) {
                view.showCoursePrices(item.priceId, response.prices, commodity, CoursePricesWindow.SelectCallback { price ->
                    item.setPrice(price)
                    updateItem(item)
                })
            }
        }
    }

    /** Takes the incoming line out of the deal. */
    override fun removeItem(item: BuyCourseItem) {
        orders.remove(item.orderInfo)
        view.onItemChosen(item)
        refreshTotal(false)
    }

    /** Takes the incoming line's amounts into the sums. */
    override fun updateItem(item: BuyCourseItem) {
        setOrder(item.orderInfo, false)
        refreshTotal(false)
    }

    /** Something to switch out: hours or given hours on a line still in the deal. */
    fun hasOutCourse(): Boolean = takenLines(true).any {
        CoursePriceFormat.normalizeNumber(it.period).toDouble() > 0 || it.giftPeriod > 0
    }

    fun hasInCourse(): Boolean = orders.isNotEmpty()

    /**
     * Shows what each side comes to; the outgoing side also shows what is kept of it (a fee) or
     * added to it; the total is what the student gets back (or pays, when negative).
     */
    override fun refreshTotal(asSrc: Boolean) {
        if (lineLoading) return
        val lines = takenLines(asSrc)
        val total = lines.sumOf { it.payPrice }
        if (asSrc) {
            val kept = lines.sumOf { it.profitPrice }
            view.setTotalMoney("\u00a5" + CoursePriceFormat.formatMoney(total), true)
            view.setFeelMoney("\u00a5" + CoursePriceFormat.formatMoney(abs(kept)), kept >= 0)
        } else if (orders.isEmpty()) {
            view.setSwitchChecked(false)
        } else {
            view.setTotalMoney("\u00a5" + CoursePriceFormat.formatMoney(total), false)
        }
        view.showTotalMoney(takenLines(true).sumOf { it.payPrice } - takenLines(false).sumOf { it.payPrice })
    }

    /** Records the switch, and shows how it went (the result page closes this screen). */
    fun submit() {
        activity.showLoading()
        CommonServices.orderService.switchCourse(user.userId, takenLines(true), takenLines(false), description, getOperateDate(), belonger?.userId) { response, error ->
            activity.hideLoading()
            if (ResponseChecker.check(activity, response, error)) {
                DealResultActivity.start(activity, user, response.order.id, MyOrderInfo.switchType())
            }
        }
    }
}
