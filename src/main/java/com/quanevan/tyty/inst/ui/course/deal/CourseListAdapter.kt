/*
 * Binds each ICoursePair to one row of the course-range layout. Only the course title is filled
 * in; the type label is hidden, and its corners are rounded so a subclass can show it already
 * styled.
 */
package com.quanevan.tyty.inst.ui.course.deal

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quanevan.service.social.model.course.ICoursePair
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.ruffian.library.widget.RTextView

/**
 * 列表
 */
open class CourseListAdapter(private val list: List<ICoursePair>): BaseQuickAdapter<ICoursePair,
        BaseViewHolder>(R.layout.dialog_period_optimize_course_range, list) {
    override fun convert(helper: BaseViewHolder, item: ICoursePair) {
        helper.setText(R.id.tv_name, item.courseTitle)
        //类型
        helper.getView<RTextView>(R.id.tv_lecture_type).setVisibility(View.GONE)
        // The radius is 6 base units converted to pixels through the app's display scaler, so it
        // scales with screen density.
        helper.getView<RTextView>(R.id.tv_lecture_type).helper.setCornerRadius(AppConfig.display.scaler.baseScale().toPx(6).toFloat())

    }
}
