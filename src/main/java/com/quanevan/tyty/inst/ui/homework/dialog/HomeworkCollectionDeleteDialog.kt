/*
 * A confirmation dialog for deleting a collection that shows a title and, only when it is
 * non-empty, a content line, with cancel and confirm buttons. Cancel dismisses the dialog. Confirm
 * only records the click and calls the listener passed to setConfirmListener, so the dialog stays
 * open unless that listener dismisses it. The listener is read at click time, so it can be set at
 * any point before the user taps confirm.
 */
package com.quanevan.tyty.inst.ui.homework.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import dialog.BaseDialog

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.tyty.inst.R
import tracking.ClickTracker

/**
 * 主要用于删除合集，信息的提示
 */
class HomeworkCollectionDeleteDialog(
    private val activity: BaseActivity,
    private val title:String?,
    private val content:String?
) : BaseDialog<BaseView, BasePresenter<BaseView>>(activity) {

    /**
     * When null, tapping confirm only records the click and has no other effect.
     */
    private var confirmListener: View.OnClickListener? = null

    init {
        setOwnerActivity(activity)
    }

    private fun onConfirmClick(v: View) {
        ClickTracker.onClick(v)
        confirmListener?.onClick(v)
    }

    private fun onCancelClick(v: View) {
        ClickTracker.onClick(v)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_collection_homework_delete)
        findViewById<TextView?>(R.id.tv_cancel)?.setOnClickListener { v -> onCancelClick(v) }
        findViewById<TextView?>(R.id.tv_que_ding)?.setOnClickListener { v -> onConfirmClick(v) }
        findViewById<TextView?>(R.id.tv_title)?.text = title
        // A null or empty content hides the content view, so the title is shown alone.
        findViewById<TextView?>(R.id.tv_content)?.visibility = if(TextUtils.isEmpty(content)) View.GONE else View.VISIBLE
        findViewById<TextView?>(R.id.tv_content)?.text = content
    }

    fun setConfirmListener(confirmListener: View.OnClickListener?) {
        this.confirmListener = confirmListener
    }
}
