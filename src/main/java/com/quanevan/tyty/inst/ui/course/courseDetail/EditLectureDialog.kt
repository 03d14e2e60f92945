/*
 * Lets the user choose how far a lecture edit applies, using two radio buttons, and reports the
 * choice as an Int through the confirm callback. The radio group listener writes selectedScope and
 * the confirm handler reads it, so the value sent is the last selection made. Cancel dismisses the
 * dialog without calling the callback.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import function.ClickCallback
import dialog.PresenterDialog
import resource.ResourceUtils
import result.UnitResult
import style.ViewStyler
import tracking.ClickTracker
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup
import com.quanevan.tyty.common.tools.DrawableUtils
import com.quanevan.tyty.inst.R

/**
 * 编辑课程，选择范围
 */
class EditLectureDialog (private val aty: BaseActivity, private val confirm : ClickCallback<Int, UnitResult>): PresenterDialog<CourseDetailView, CourseDetailV3Presenter>(aty) {
    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        setContentLayout(R.layout.dialog_edit_lecture)
        // The title text is set and then hidden right away, so the layout's own content is the
        // only visible heading.
        setTitle(ResourceUtils.getString(R.string.button_bjxq))
        setTitleVisible(false)
        setCanceledOnTouchOutside(true)

        ViewStyler.apply(this)

        bindViews()
    }


    /**
     * Holds 0 for "only this" or 1 for "this and later". It starts at 0 to match rb1, which is
     * preselected below.
     */
    private var selectedScope = 0


    private fun bindViews() {
        addCancelButton(ResourceUtils.getString(R.string.button_q_xiao)) { onCancelClick(it) }
        addConfirmButton(ResourceUtils.getString(R.string.button_q_ding)) { onConfirmClick(it) }


        val rb1 = findView(R.id.rbOnlyThis) as RadioButton
        val rb2 = findView(R.id.rbAfterAll) as RadioButton

        DrawableUtils.setCheckSelector(rb1,
                R.drawable.ls_alone_select_n,
                R.drawable.ls_alone_select_p)
        DrawableUtils.setCheckSelector(rb2,
                R.drawable.ls_alone_select_n,
                R.drawable.ls_alone_select_p)

        // Buttons are keyed by their own view ids, so the listener receives an id rather than an
        // index.
        val cb = RadioButtonGroup<Int>()
        cb.addButton(rb1, rb1.id)
        cb.addButton(rb2, rb2.id)
        // The listener is registered after this call, and the initial selectedScope of 0 already
        // matches rb1.
        cb.select(rb1.id)
        cb.setOnItemSelectedListener {
            // Any id other than rb1's maps to 1. For example, picking rbAfterAll and then
            // confirming passes 1 to the callback.
            selectedScope = if (it == rb1.id) 0
            else 1
        }

    }


    private fun onCancelClick(view: View?) {
        ClickTracker.onClick(view)
        dismiss()
    }

    private fun onConfirmClick(view: View?) {
        ClickTracker.onClick(view)
        // The callback runs before dismiss, while the dialog is still attached.
        confirm.invoke(selectedScope)
        dismiss()
    }

    /**
     * Always true, so back presses can close the dialog.
     */
    override fun isCancelable(): Boolean {
        return true
    }
}
