package com.quanevan.tyty.inst.ui.course.deal.way.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.quanevan.service.order.model.eBuyType
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.CourseNameCell

/** A bought line of a deal form: the course (or card) with its first-purchase or renewal choice. */
class BuyCourseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    lateinit var orderInfo: MyOrderInfo
    private val nameCell = CourseNameCell(context)

    init {
        orientation = VERTICAL
        addView(nameCell)
    }

    /** First purchase or renewal, as the student's courses say. */
    fun setBuyType(type: eBuyType) {
        nameCell.setBuyType(type)
    }
}
