/*
 * Offers the first choice in deleting a lecture: delete only this lecture, or this lecture and the
 * later ones. Each choice opens a follow-up dialog and passes it the delete callback unchanged, so
 * this panel never invokes the callback itself. The panel passes itself along so the follow-up can
 * close it. The close button only dismisses it.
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
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.inst.R

/**
 * 选择删除的面板
 */
class DelLectureDialog(private val aty: BaseActivity,
                       private val time: String,
                       private val isRecurring: Boolean,
                       private val del : ClickCallback<Int, UnitResult>) : PresenterDialog<CourseDetailView, CourseDetailV3Presenter>(aty) {


    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_del_lecture)
        setCanceledOnTouchOutside(true)

        ViewStyler.apply(this)

        bindClicks()
    }

    private fun bindClicks() {
        //只删除本课
        (findView(R.id.tvDelThis) as TextView).setOnClickListener {
            ClickTracker.onClick(it)
            // This panel stays open under the option dialog; the lecture time and recurrence flag
            // are forwarded for that dialog to use.
            DelLectureOptionDialog(aty, del, time, isRecurring, this).show()
        }

        // 本课及后续
        (findView(R.id.tvAfterALL) as TextView).setOnClickListener {
            ClickTracker.onClick(it)
            // DelLectureConfirmDialog dismisses this panel when its confirm is pressed, so closing
            // is left to that step.
            DelLectureConfirmDialog(aty, del, this).show()
        }

        (findView(R.id.dialog_class_sn_close_btn) as ColorFiltButton).setOnClickListener {
            ClickTracker.onClick(it)
            dismiss()
        }
    }

}
