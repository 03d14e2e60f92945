/*
 * Shows the target side of a course transfer: a single-select CourseSubTitleView, a vertical
 * container of BuyCourseItem rows, and a bottom total view that stays hidden until a total is set.
 * addCourse and removeCourse keep the rows in step with the subtitle view's added and removed
 * notifications. addCourse also records the commodityMapId of the last course added.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.switchto.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import course.CoursePresenter
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eGoodsSourceType
import com.quanevan.service.social.model.course.IClassHourCommodity
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseSubTitleView
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem
import resource.ResourceUtils

/**
 * 转入课程
 */
class SwitchToView @JvmOverloads constructor(context: Context, val presenter: CoursePresenter) : LinearLayout(context) {
    val container: LinearLayout
        get() = itemContainer

    /**
     * Holds the commodityMapId of the most recently added course; removeCourse leaves it
     * unchanged.
     */
    var unSelectCommodityMapId :String? = null
    private val subTitleView: CourseSubTitleView

    val itemContainer: LinearLayout
    val bottomView: View

    init {
        orientation = LinearLayout.VERTICAL

        subTitleView = CourseSubTitleView(context)
        // Each time selector parameters are prepared, selection is limited to one course. The
        // current order's commodityMapId is passed in, or an empty string when there is no current
        // order.
        subTitleView.setParamPrepareListener { p ->
            p.isSingleSelect = true
            p.unSelectTips = ResourceUtils.getString(R.string.description_p_o_purchase_diffrent_from_refund_remind)
            //添加commodityMapId
            val mapId: String = (presenter.currentOrder()?.commodityMapId) ?: ""
            p.unSelectCommodityMapId = mapId
        }
        subTitleView.setCourseName(ResourceUtils.getString(R.string.description_p_o_change_into_project))
        subTitleView.setBuyCourse(presenter)
        subTitleView.initView()
        addView(subTitleView)

        itemContainer = LinearLayout(context)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        itemContainer.orientation = LinearLayout.VERTICAL
        itemContainer.layoutParams = params
        addView(itemContainer)

        // Inflated without a parent. The fee views are made invisible rather than gone, so they
        // keep their space, and the whole view starts gone.
        bottomView = LayoutInflater.from(context).inflate(R.layout.course_money_item_result, null)
        bottomView.findViewById<TextView>(R.id.fee_title).visibility = View.INVISIBLE
        bottomView.findViewById<TextView>(R.id.fee_tv).visibility = View.INVISIBLE
        bottomView.visibility = View.GONE
        bottomView.findViewById<TextView>(R.id.total_title).text = ResourceUtils.getString(R.string.description_course_zrhj_sub)
        addView(bottomView)
    }

    /**
     * Wraps the commodity in a new MyOrderInfo with a fresh id and an empty SOrderInfo, then
     * attaches the row before setting its data. Card mode is turned on only for course-card
     * sources.
     */
    fun addCourse(courseArgu: IClassHourCommodity) {
        val orderInfo = MyOrderInfo(MyOrderInfo.nextId(), courseArgu)
        orderInfo.order = SOrderInfo()

        val item = BuyCourseItem(context)
        item.setBuyPresenter(presenter)
        itemContainer.addView(item)

        item.setOrderInfo(orderInfo)
        if(courseArgu.commoditySourceType == eGoodsSourceType.courseCard){
            item.setCardMode(true)
        }

        subTitleView.onCourseAdded()
        unSelectCommodityMapId = courseArgu.commodityMapId
    }

    fun removeCourse(item: BuyCourseItem) {
        subTitleView.onCourseRemoved()
        itemContainer.removeView(item)
    }


    /**
     * Setting any total also makes the bottom view visible.
     */
    fun setTotalMoney(money: String) {
        bottomView.visibility = View.VISIBLE

        val moneyTv = bottomView.findViewById<TextView>(R.id.total_tv)
        moneyTv.text = money
    }

    fun getContainerGroup(): ViewGroup {
        return itemContainer
    }


    fun setBottomViewVisible(visible: Boolean) {
        bottomView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getBuyCourseSubTitleView(): CourseSubTitleView {
        return subTitleView
    }

}
