package com.quanevan.tyty.inst.ui.course.deal.way.refund.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import buy.BuyPresenter
import com.quanevan.service.social.model.course.SCourseOrder
import com.quanevan.tyty.inst.R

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

    fun findCachedView(id: Int): View? = views[id] ?: findViewById<View>(id)?.also { views[id] = it }
}
