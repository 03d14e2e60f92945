package com.quanevan.tyty.inst.ui.course.courseDetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.inst.R
import dialog.PresenterDialog
import function.ClickCallback
import resource.ResourceUtils
import result.UnitResult
import style.ViewStyler
import tracking.ClickTracker

/**
 * What to do with only this lecture: delete it (0), or, for a lecture of a recurring schedule, take
 * it off its class and teacher (1). A choice closes the panel that opened this one too.
 */
class DelLectureOptionDialog(aty: BaseActivity,
                             private val del: ClickCallback<Int, UnitResult>,
                             private val time: String,
                             private val isRecurring: Boolean,
                             private val lastDialog: PresenterDialog<CourseDetailView, CourseDetailV3Presenter>) : PresenterDialog<CourseDetailView, CourseDetailV3Presenter>(aty) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.dialog_del_lecture_option)
        setTitle(ResourceUtils.formatString(R.string.lesson_delete_option_title, time))
        ViewStyler.apply(this)
        addCancelButton(ResourceUtils.getString(R.string.button_q_xiao)) { ClickTracker.onClick(it); dismiss() }
        (findView(R.id.tvDelOption) as TextView).setOnClickListener { choose(it, 0) }
        val unassign = findView(R.id.tvUnassignOption) as TextView
        unassign.visibility = if (isRecurring) View.VISIBLE else View.GONE
        unassign.setOnClickListener { choose(it, 1) }
    }

    private fun choose(view: View, option: Int) {
        ClickTracker.onClick(view)
        lastDialog.dismiss()
        del.invoke(option)
        dismiss()
    }
}
