package buy

import android.view.View
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.TotalPriceResponse
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.StuPeriodResponse
import com.quanevan.service.order.model.eOrderSourceType
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.ui.course.deal.SelectUserDelegate
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import util.NameUtils

/**
 * What every deal form (buy, refund, switch) keeps: the student, the form's lines, the deal's
 * date, note and owner. Each deal adds how it sums its lines and what it sends.
 */
abstract class BuyPresenter<V>(val activity: BaseActivity, val user: SUser, val view: V) {
    /** The form's lines: the outgoing (source) ones and the others. */
    protected val orders = mutableListOf<MyOrderInfo>()
    protected val srcOrders = mutableListOf<MyOrderInfo>()
    private var operateDate: String = DateUtils.instance.currentDate
    var description: String = ""
        private set

    /** The staff member the deal is credited to (none until picked). */
    var belonger: SUser? = null
        private set

    fun getOperateDate(): String = operateDate

    /** The deal's date, "yyyy-MM-dd". */
    fun setOperateDate(date: String) {
        operateDate = date
    }

    fun setDescription(description: String) {
        this.description = description
    }

    /** Takes a line into the form (once). */
    open fun setOrder(orderInfo: MyOrderInfo, asSrc: Boolean) {
        val list = if (asSrc) srcOrders else orders
        if (!list.contains(orderInfo)) list.add(orderInfo)
    }

    /** The order lines the deal takes: those of lines still in it (not switched off, not given hours). */
    protected fun takenLines(asSrc: Boolean): List<SOrderInfo> =
        (if (asSrc) srcOrders else orders).map { it.order }
            .filter { !it.switchOff && !eOrderSourceType.isFilter(it.sourceType) }

    /** The student's general hours left (hours not bound to a course), once loaded. */
    protected var generalHours = 0.0

    /** Whether the form's lines are being built: their sums wait until they are all in. */
    protected var lineLoading = false

    fun setLoading(loading: Boolean) {
        lineLoading = loading
    }

    /** Whether the money of the general-hours line was worked out from its hours and price. */
    var isAutoAccount = false

    /** Loads the form header's data: the student's courses, course cards (null: not loaded) and spending. */
    protected fun loadHeader(courses: (StuPeriodResponse?) -> Unit, cards: (StuPeriodResponse?) -> Unit, spent: (TotalPriceResponse?) -> Unit) {
        CommonServices.socialService.getStudentPeriod(user.userId, eGoodsSourceType.course) { response, error ->
            courses(if (ResponseChecker.check(activity, response, error)) response else null)
        }
        CommonServices.socialService.getStudentPeriod(user.userId, eGoodsSourceType.courseCard) { response, error ->
            cards(if (ResponseChecker.check(activity, response, error)) response else null)
        }
        CommonServices.orderService.getTotalPrice(user.userId) { response, error ->
            if (ResponseChecker.check(activity, response, error)) spent(response)
        }
    }

    /** The most general hours a line of this deal may take. */
    open fun maxCourseNum(): Double = generalHours

    /** Takes the line into the deal (the outgoing side when asSrc). */
    fun bindOrder(orderInfo: MyOrderInfo, asSrc: Boolean) {
        setOrder(orderInfo, asSrc)
    }

    /** Sums both sides again. */
    open fun refresh() {
        refreshTotal(false)
        refreshTotal(true)
    }

    /**
     * The general-hours line's amounts: what its hours are worth and what is paid; the rest is
     * what the institution keeps (a negative rest: what it adds).
     */
    open fun updateAmount(total: Double, pay: Double) {
        (orders + srcOrders).filter { it.isGeneralHour }.forEach { it.order.profitPrice = ProfitCalculator.subtract(total, pay) }
    }

    /** Sums the lines of one side again and shows the sums. */
    abstract fun refreshTotal(asSrc: Boolean)

    /**
     * Picks the deal's owner from the institution's users; the name shows in showView, and the
     * delete button, shown with it, takes the owner off again.
     */
    fun selectBelonger(deleteBtn: View, showView: TextView) {
        SelectUserDelegate.launch(activity) { picked ->
            if (picked != null) {
                belonger = picked
                showView.text = NameUtils.getDisplayName(picked)
                deleteBtn.visibility = View.VISIBLE
                deleteBtn.setOnClickListener {
                    belonger = null
                    showView.text = ""
                    deleteBtn.visibility = View.GONE
                }
            }
        }
    }
}
