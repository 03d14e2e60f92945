/*
 * A cell showing the hours or days a student used beyond what was bought. Its button opens a list
 * of the student's courses. Picking one submits a deduction for that user and course. The result
 * of ResponseChecker.check goes to the callback set with setCallback.
 */
package com.quanevan.tyty.inst.ui.course.deal.result

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.PeriodInfo
import com.quanevan.service.social.model.UserPeriodArgu
import com.quanevan.service.social.model.course.SCourseArgu
import com.quanevan.service.user.model.SUser
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.CourseListAdapter
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat
import dialogs.DialogUtils
import resource.ResourceUtils

/**
 * Hours the student used beyond what was bought, after a purchase: deducting them from one of the
 * student's courses settles them (the callback is told true; false when the deduction failed).
 */
class OwningCell(private val activity: BaseActivity) : LinearLayout(activity) {
    /**
     * Null until setCallback; without it the deduction still runs, but its result is dropped.
     */
    private var callback: ((Boolean) -> Unit)? = null

    init {
        inflate(activity, R.layout.course_owning_cell, this)
    }

    fun setPeriod(user: SUser, info: PeriodInfo, courseList: List<SCourseArgu>?) {
        // A day-type period is written with the day unit; any other type uses lesson hours.
        val unit = if (info.periodType == ePeriodType.day) R.string.description_tian else R.string.description_k_shi
        // For example, periodNumber 3.0 of day type becomes "3" with the trimmed day unit.
        findViewById<TextView>(R.id.owning_period_tv).text = ResourceUtils.formatString(R.string.description_course_owning,
                CoursePriceFormat.format(info.periodNumber), ResourceUtils.getString(unit).trim())
        findViewById<TextView>(R.id.owning_deduct_btn).setOnClickListener {
            // A null list of courses gives an empty dialog.
            val courses = courseList.orEmpty()
            val adapter = CourseListAdapter(courses)
            val dialog = DialogUtils.showListDialog(activity, ResourceUtils.getString(R.string.button_course_deduct), adapter)
            // The position indexes the same list the adapter shows.
            adapter.setOnItemClickListener { _, _, position ->
                dialog.dismiss()
                deduct(user, courses[position])
            }
        }
    }

    private fun deduct(user: SUser, course: SCourseArgu) {
        val argu = UserPeriodArgu()
        argu.userId = user.userId
        argu.courseId = course.id
        // check is true when the deduction succeeded and false on an error response.
        CommonServices.periodService.submitDeduction(argu) { response, error ->
            callback?.invoke(ResponseChecker.check(activity, response, error))
        }
    }

    fun setCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }
}
