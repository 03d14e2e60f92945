/*
 * A dialog with one text row per period: the formatted number followed by its unit, days or lesson
 * hours.
 */
package com.quanevan.tyty.inst.ui.course.deal.way

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.service.social.model.PeriodInfo
import com.quanevan.tyty.inst.R
import resource.ResourceUtils

/** Lists the hours (and days) a student has used beyond what the student bought. */
class BeyondCourseDialog(activity: Activity, periods: List<PeriodInfo>) : Dialog(activity) {
    init {
        setTitle(ResourceUtils.getString(R.string.title_chaoshang))
        val rows = LinearLayout(activity)
        rows.orientation = LinearLayout.VERTICAL
        for (period in periods) {
            val row = TextView(activity)
            val unit = if (period.periodType == ePeriodType.day) R.string.description_tian else R.string.description_k_shi
            // For example, 2.5 of day type shows "2.5" then the day unit, and 12.0 shows "12".
            // Unlike OwningCell, the unit is not trimmed here.
            row.text = CoursePriceFormat.format(period.periodNumber) + ResourceUtils.getString(unit)
            rows.addView(row)
        }
        setContentView(rows)
        // A tap outside the dialog closes it.
        setCanceledOnTouchOutside(true)
    }
}
