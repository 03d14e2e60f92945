package presenters

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.service.social.model.course.SCourseOrderArgu
import com.quanevan.service.social.model.course.eAvailableOrder
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import contract.RefundView
import buy.BuyPresenter
import kotlin.math.abs

/**
 * The refund (drop course) form: loads the student's order lines of the chosen courses, sums
 * what each line pays back and keeps, and records the refund.
 */
class RefundPresenter(activity: BaseActivity, val param: Param, view: RefundView) :
    BuyPresenter<RefundView>(activity, param.user, view) {

    /** Whether the student's hours are loaded again once the refund is recorded. */
    private var refreshEnabled = true

    class Param(val user: SUser) {
        class Builder(private val user: SUser) {
            fun build() = Param(user)
        }
    }

    fun initData() {
        view.addCourseView()
        view.setTotalLayoutVisible(false)
        loadStudentPeriod { view.onStuPeriodLoaded(it) }
    }

    private fun loadStudentPeriod(then: (com.quanevan.service.social.model.StuPeriodResponse?) -> Unit) {
        CommonServices.socialService.getStudentPeriod(user.userId) { response, error ->
            then(if (ResponseChecker.check(activity, response, error)) response else null)
        }
    }

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun loadOrders(courseIds: List<String>, goodsType: eGoodsSourceType) {
        val argu = SCourseOrderArgu(user.userId, eAvailableOrder.availableOrder, courseIds, goodsType)
        CommonServices.socialService.getCourseOrders(argu) { response, error ->
            if (ResponseChecker.check(activity, response, error)) {
                val data = LinkedHashMap<String, SCourseOrder>()
                for (course in response.courses) data[course.commodityMapId] = course
                view.onOrdersLoaded(data)
            }
        }
    }

    /** Shows what the lines still in the refund pay back, and what is kept of them (the fee). */
    override fun refreshTotal(asSrc: Boolean) {
        var total = 0.0
        var kept = 0.0
        for (line in takenLines(asSrc)) {
            total += line.payPrice
            kept += line.profitPrice
        }
        view.showTotalMoney("\u00a5" + CoursePriceFormat.formatMoney(total), true)
        view.showFee("\u00a5" + CoursePriceFormat.formatMoney(abs(kept)), kept >= 0)
    }

    /** Records the refund of the lines still in it, and shows how it went (the result page closes the refund screen). */
    fun requestRefund() {
        activity.showLoading()
        CommonServices.orderService.refundCourse(user.userId, takenLines(false) + takenLines(true), description, getOperateDate()) { response, error ->
            activity.hideLoading()
            if (ResponseChecker.check(activity, response, error)) {
                view.onSubmitted()
                if (refreshEnabled) loadStudentPeriod { view.onStuPeriodChanged(it) }
                DealResultActivity.start(activity, user, response.order.id, MyOrderInfo.refundType())
            }
        }
    }
}
