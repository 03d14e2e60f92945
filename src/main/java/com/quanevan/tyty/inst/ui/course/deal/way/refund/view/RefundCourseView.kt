package com.quanevan.tyty.inst.ui.course.deal.way.refund.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import buy.BuyPresenter
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import com.quanevan.tyty.inst.ui.course.deal.way.refund.TransferOutAdapter
import course.CoursePresenter
import dialogs.DialogUtils
import resource.ResourceUtils

/**
 * The course part of a refund or switch form: the heading with the course (or card) the lines
 * are of, the lines (order_layout), and their sums (account_layout).
 */
class RefundCourseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var buyCourse: BuyPresenter<*>? = null
    private val views = mutableMapOf<Int, View>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.course_refund_course_view, this)
    }

    /** Marks the course part as the one the deal is on. */
    fun check() {
        isSelected = true
    }

    /** Shows the course (or card) of the lines. */
    fun setOrderType(order: SCourseOrder) {
        (findCachedView(R.id.select_course_title) as TextView).text = order.title
        (findCachedView(R.id.select_course_type) as TextView).text = order.courseGoodsType?.strName
    }

    private var selectEnabled = true
    private var courses: List<SCourseOrder> = emptyList()

    /** On a switch form: tapping the course row picks the outgoing course of the student's courses. */
    fun initViews() {
        findCachedView(R.id.select_course_title)!!.setOnClickListener { if (selectEnabled && courses.isNotEmpty()) pickCourse() }
    }

    /** Shows the sums row, at nothing so far. */
    fun initTotalView() {
        findCachedView(R.id.account_layout)!!.visibility = View.VISIBLE
        (findCachedView(R.id.total_tv) as TextView).text = "\u00a5" + CoursePriceFormat.formatMoney(0.0)
        findCachedView(R.id.fee_title)!!.visibility = View.GONE
        findCachedView(R.id.fee_tv)!!.visibility = View.GONE
    }

    fun setSelectCourseEnable(enable: Boolean) {
        selectEnabled = enable
    }

    /** Loads the student's courses and cards that have something left, to pick from. */
    fun reloadCourses() {
        (buyCourse as? CoursePresenter)?.loadOutCourses { loaded ->
            courses = loaded
            (findCachedView(R.id.select_course_title) as TextView).text =
                ResourceUtils.formatString(R.string.description_p_o_pick_out_course, loaded.size)
        }
    }

    private fun pickCourse() {
        val presenter = buyCourse as CoursePresenter
        val commodities = courses.map { order ->
            SCourseArgu().also { it.id = order.commodityId; it.title = order.title; it.goodsType = order.courseGoodsType }
        }
        // the rows of the courses switched out, the one shown now marked
        val shown = presenter.currentOrder()?.getCommodityMapId()
        val adapter = TransferOutAdapter(commodities, commodities.firstOrNull { it.commodityMapId == shown } ?: SCourseArgu())
        val dialog = DialogUtils.showListDialog(presenter.activity, ResourceUtils.getString(R.string.description_p_o_transfer_out_project), adapter)
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            presenter.showOrder(courses[position])
        }
    }

    fun findCachedView(id: Int): View? = views[id] ?: findViewById<View>(id)?.also { views[id] = it }
}
