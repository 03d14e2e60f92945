package coursepresenter

import buy.BuyPresenter
import buycourse.GeneralRefundView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import resource.ResourceUtils

/**
 * The general-hours refund: loads the student's hours, courses, cards and spending for the
 * header, and the general hours that may be refunded; records the refund of the hours typed.
 */
class GeneralRefundPresenter(activity: BaseActivity, val param: Param, view: GeneralRefundView) :
    BuyPresenter<GeneralRefundView>(activity, param.user, view) {

    class Param(val user: SUser) {
        class Builder(private val user: SUser) {
            fun build() = Param(user)
        }
    }

    fun loadData() {
        loadHeader(view::onCourseOrdersLoaded, view::onCourseCardOrdersLoaded, view::showTotalPrice)
        CommonServices.orderService.getGeneralHours(user.userId) { response, error ->
            if (ResponseChecker.check(activity, response, error)) {
                generalHours = response.generalHour.rollinAvailable
                if (generalHours <= 0) view.onEmptyEvent()
                view.addRefundHourView()
            }
        }
    }

    /** Shows what the general-hours line pays back. */
    override fun refreshTotal(asSrc: Boolean) {
        if (asSrc) return
        val pay = takenLines(false).sumOf { it.payPrice }
        view.showTotalMoney("\u00a5" + CoursePriceFormat.formatMoney(pay), false)
    }

    /** Records the refund of the hours typed, and shows how it went (the result page closes this screen). */
    fun settle() {
        val line = orders.firstOrNull { it.isGeneralHour }?.order
        if (line == null || CoursePriceFormat.normalizeNumber(line.period).toDouble() <= 0) {
            activity.showToast(ResourceUtils.getString(R.string.description_course_tcgm_tczs_slbnwl))
            return
        }
        activity.showLoading()
        CommonServices.orderService.refundGeneralHours(user.userId, line, description, getOperateDate()) { response, error ->
            activity.hideLoading()
            if (ResponseChecker.check(activity, response, error)) {
                DealResultActivity.start(activity, user, response.order.id, MyOrderInfo.refundType())
            }
        }
    }
}
