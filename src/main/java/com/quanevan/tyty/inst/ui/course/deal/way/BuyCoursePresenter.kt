package com.quanevan.tyty.inst.ui.course.deal.way

import android.view.Gravity
import android.view.View
import android.widget.TextView
import buy.BuyPresenter
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import com.quanevan.tyty.inst.ui.course.deal.way.view.CoursePricesWindow
import resource.ResourceUtils

/**
 * The buy form: one line per course bought (for a group's class when groupInfo is given), each with
 * the price package picked and what it comes to; totalView shows the sum of the lines.
 */
class BuyCoursePresenter(activity: BaseActivity, user: SUser, private val courseIds: List<String>, totalView: TextView,
                         groupInfo: SGroupInfo? = null) : BuyPresenter<TextView>(activity, user, totalView), BuyCourseItem.ItemPresenter {
    /** The order being made: the class it is for and its courses. */
    class OrderArgu(val groupInfo: SGroupInfo?) {
        val courses = mutableListOf<SOrderArguLocal>()
    }

    private val orderArgu = OrderArgu(groupInfo)
    private var adapter: BuyCourseAdapter? = null

    fun getOrderArgu(): OrderArgu = orderArgu

    /** Loads the courses of the institution's price list that are bought, one row each. */
    fun loadData(adapter: BuyCourseAdapter) {
        this.adapter = adapter
        CommonServices.orderService.getCommodities { response, error ->
            if (ResponseChecker.check(activity, response, error)) {
                orderArgu.courses.clear()
                response.commodities.filter { courseIds.contains(it.id) }.forEach { orderArgu.courses.add(SOrderArguLocal(it)) }
                adapter.setNewData(orderArgu.courses)
                refresh()
            }
        }
    }

    override fun showPrices(item: BuyCourseItem) {
        val commodity = item.orderInfo.courseInfo
        CommonServices.orderService.getCommodityPrices(commodity.commodityId, commodity.commoditySourceType) { response, error ->
            if (ResponseChecker.check(activity, response, error)) {
                val window = CoursePricesWindow(activity, commodity)
                window.setPrices(item.priceId, response.prices)
                window.setOnSelectCallback { price ->
                    item.setPrice(price)
                    updateItem(item)
                }
                window.showAtLocation(activity.findViewById<View>(android.R.id.content), Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    override fun removeItem(item: BuyCourseItem) {
        orders.remove(item.orderInfo)
        val index = orderArgu.courses.indexOfFirst { it.myOrderInfo === item.orderInfo }
        if (index >= 0) adapter?.remove(index)
        refreshTotal(false)
    }

    override fun updateItem(item: BuyCourseItem) {
        setOrder(item.orderInfo, false)
        refreshTotal(false)
    }

    /** Shows what the lines come to (a buy has no outgoing side). */
    override fun refreshTotal(asSrc: Boolean) {
        if (asSrc || lineLoading) return
        view.text = ResourceUtils.formatString(R.string.description_course_buy_total, CoursePriceFormat.formatMoney(takenLines(false).sumOf { it.payPrice }))
    }
}
