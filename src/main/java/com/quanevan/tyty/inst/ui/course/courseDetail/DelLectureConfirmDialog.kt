/*
 * Shows a confirmation panel for deleting a lecture together with the ones after it. Confirm
 * closes the dialog that opened this one, invokes the delete callback with OPTION_DEL_REDUNDANCE
 * (2), then closes itself. Cancel only closes this panel.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail

import android.os.Bundle
import android.widget.TextView
import function.ClickCallback
import dialog.PresenterDialog
import result.UnitResult
import style.ViewStyler
import tracking.ClickTracker
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.inst.R

/**
 * 确认面板
 */
class DelLectureConfirmDialog(private val aty: BaseActivity,
                              private val del: ClickCallback<Int, UnitResult>,
                              private val lastDialog: PresenterDialog<CourseDetailView, CourseDetailV3Presenter>) : PresenterDialog<CourseDetailView, CourseDetailV3Presenter>(aty) {

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_del_lecture_confirm)
        setCanceledOnTouchOutside(true)

        ViewStyler.apply(this)

        bindClicks()
    }

    private fun bindClicks() {
        (findView(R.id.tvConfirm) as TextView).setOnClickListener {
            ClickTracker.onClick(it)
            // The opening panel is dismissed first, so the delete callback does not run while it
            // is still on screen.
            lastDialog.dismiss()
            del.invoke(OPTION_DEL_REDUNDANCE)
            dismiss()
        }

        (findView(R.id.tvCancel) as TextView).setOnClickListener {
            ClickTracker.onClick(it)
            dismiss()
        }
    }

}

/**
 * This is the only value this file passes to the delete callback; its scope is limited to this
 * file.
 */
private const val OPTION_DEL_REDUNDANCE = 2
