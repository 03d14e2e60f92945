package com.quanevan.tyty.inst.ui.memorizeWords

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.tyty.common.customView.ColorFilterTextView
import com.quanevan.tyty.inst.R

import dialog.MvpDialog

import settings.TipSettings

import tracking.ClickTracker

import resource.ResourceUtils

/**
 * Confirmation dialog with a "don't remind me" toggle. Once that choice is saved, show() confirms
 * at once.
 */
class ProficientTipDialog(context: BaseActivity) : MvpDialog<BaseView, BasePresenter<BaseView>>(context) {
    private val activity = context
    var confirmListener: View.OnClickListener? = null
    lateinit var tvTip: TextView
    lateinit var ivCheck: ImageView
    lateinit var tvCancel: ColorFilterTextView
    lateinit var tvQueDing: ColorFilterTextView

    /**
     * checked and confirmed always change together; both start false for every dialog instance.
     */
    private var checked = false //选中标记
    private var confirmed = false //是否确定

    init {
        ownerActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_proficient_tip)
        ivCheck = findView(R.id.iv_check)
        tvCancel = findView(R.id.tv_cancel)
        tvQueDing = findView(R.id.tv_que_ding)
        tvTip = findView(R.id.tv_tip)

        // The check icon and the tip text flip the same state.
        ivCheck.setOnClickListener {
            ClickTracker.onClick(it)
            checked = !checked
            if (!checked) {
                confirmed = false
                ResourceUtils.setImageResource(ivCheck, R.drawable.ls_alone_select_n)
            } else {
                confirmed = true
                ResourceUtils.setImageResource(ivCheck, R.drawable.ls_alone_select_p)
            }
        }
        tvTip.setOnClickListener {
            ClickTracker.onClick(it)
            checked = !checked
            if (!checked) {
                confirmed = false
                ResourceUtils.setImageResource(ivCheck, R.drawable.ls_alone_select_n)
            } else {
                confirmed = true
                ResourceUtils.setImageResource(ivCheck, R.drawable.ls_alone_select_p)
            }
        }
        tvCancel.setOnClickListener {
            ClickTracker.onClick(it)
            dismiss()
        }
        // This handler only saves the choice and calls the listener; it does not close the dialog
        // itself.
        tvQueDing.setOnClickListener {
            ClickTracker.onClick(it)
            if (confirmed) {
                // The flag is only ever set to true here; unticking later never clears a saved
                // skip.
                TipSettings.getInstance().setTipSkipped(true)
            }
            confirmListener?.onClick(it)
        }
    }

    override fun show() {
        // super.show() must come first: it triggers onCreate, and tvQueDing is uninitialized
        // before that.
        super.show()
        if (TipSettings.getInstance().isTipSkipped()) {
            confirmListener?.onClick(tvQueDing)
            dismiss()
        }
    }
}
