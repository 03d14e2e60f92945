/*
 * Shows a dialog that creates a clock-in set or, when built through the secondary constructor,
 * edits an existing one. onCreate fills in the title, the name hint and any preset cover, then
 * wires four click handlers. Confirm reads the trimmed name and the cover string held in the cover
 * view's tag. If a cover was picked, it is uploaded first under a percent progress dialog.
 * saveClockInSet then sends a create or an update request depending on isUpdate. The cover view's
 * tag and the coverUrl field are the state shared between picking, deleting and saving.
 */
package com.quanevan.tyty.inst.ui.homework.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import tracking.ClickTracker
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.ApiResult
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.task.gson_WorkcellCollectorInsUpdArgu
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltImageView
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress
import com.quanevan.tyty.common.customView.RoundImageView
import com.quanevan.tyty.common.tools.CoverImageLoader
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker
import dialog.BaseDialog
import resource.ResourceUtils
import util.ClickFilter
import toast.ToastUtils
import style.ViewStyler

/**
 * Built through this primary constructor alone, isUpdate stays false and confirming creates a new
 * set.
 */
class CreateClockInSetDialog(private val activity: BaseActivity) : BaseDialog<BaseView, BasePresenter<BaseView>>(activity) {
    init {
        setOwnerActivity(activity)
    }

    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var isUpdate = false
    private var presetName: String?= null
    private var coverUrl: String? = null
    private var workcellCollectorId: String? = null
    private var description: String? = null

    /**
     * Switches the dialog to edit mode. presetName fills the name field and coverUrl is shown as
     * the initial cover. workcellCollectorId and description are passed unchanged into the update
     * request.
     */
    constructor(context: BaseActivity, presetName :String?,
                coverUrl: String?, workcellCollectorId: String?,
                description: String?) : this(context) {
        isUpdate = true
        this.presetName = presetName
        this.coverUrl = coverUrl
        this.workcellCollectorId = workcellCollectorId
        this.description = description
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle(true)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_create_clock_inset)

        // The same border is applied again when the cover is deleted, so the empty cover slot
        // keeps one look.
        updateCoverStyle()

        ResourceUtils.setText(findViewById<TextView>(R.id.mdialog_title_tv), if (isUpdate) R.string.update_clock_in_set else R.string.menu_create_clock_in_set)

        findViewById<EditText>(R.id.et_name).apply {
            val hint = ResourceUtils.getString(R.string.tips_input_clock_in_set_name)
            // The hint's placeholder receives MAX_CLOCK_IN_NAME_LENGTH, so it reads with 12.
            setHint(String.format(hint, MAX_CLOCK_IN_NAME_LENGTH))

            if (!TextUtils.isEmpty(presetName)) {
                setText(presetName)
            }
        }

        // A preset cover is only displayed here; the view's tag stays null. Confirming without
        // picking a new image therefore skips the upload.
        if (!TextUtils.isEmpty(coverUrl)) {
            CoverImageLoader.loadImage(
                coverUrl,
                0,
                R.drawable.ls_check_in_activity_cover,
                findViewById<RoundImageView>(R.id.iv_cover),
                findViewById<RoundImageView>(R.id.iv_cover).context
            )

            findViewById<ColorFiltImageView>(R.id.iv_cover)?.setBackground(null)
            // A visible delete button is what onCoverClick checks to refuse a new pick.
            findViewById<View>(R.id.cover_delete)?.visibility = View.VISIBLE
        }

        findViewById<View>(R.id.tv_cancel)?.setOnClickListener(::onCancelClick)
        findViewById<View>(R.id.iv_cover)?.setOnClickListener(::onCoverClick)
        findViewById<View>(R.id.tv_que_ding)?.setOnClickListener(::onConfirmClick)
        findViewById<View>(R.id.cover_delete)?.setOnClickListener(::onCoverDeleteClick)
    }

    fun setDismissListener(mListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = mListener
    }

    private fun onCancelClick(view: View) {
        ClickTracker.onClick(view)
        dismiss()
    }

    private fun onCoverClick(view: View) {
        ClickTracker.onClick(view)
        val coverDeleteButton = findViewById<View>(R.id.cover_delete)

        // An existing cover has to be deleted before another one can be picked
        if (coverDeleteButton != null) {
            if (coverDeleteButton.visibility == View.VISIBLE) {
                return
            }
        }

        // The fast-click check runs only after the cover check, and it drops rapid repeated taps
        // so the picker is not opened twice.
        if (ClickFilter.isFastClick(view)) {
            return
        }

        ImagePicker.getInstance()
            .pickPhoto(getActivity()) { s: String ->
                onCoverSelected(s)
            }
    }

    private fun onCoverSelected(s: String) {
        val coverImage: View? = findViewById(R.id.iv_cover)
        // The tag is the only place the picked string is kept; onConfirmClick reads it to decide
        // whether to upload.
        coverImage?.tag = s

        AppConfig.imageLoader.display(
            s,
            findViewById<RoundImageView>(R.id.iv_cover)
        )

        findViewById<ColorFiltImageView>(R.id.iv_cover)?.background = null
        findViewById<View>(R.id.cover_delete)?.visibility = View.VISIBLE
    }

    private fun onConfirmClick(view: View) {
        ClickTracker.onClick(view)

        val editText = findViewById<EditText>(R.id.et_name)
        // Trimming makes a name of only spaces count as empty, which triggers the input-name
        // toast.
        val name = editText?.text.toString().trim()
        // The tag is null when nothing was picked or the cover was deleted, so saving then goes
        // ahead with no new cover.
        val coverUrl = findViewById<View>(R.id.iv_cover)?.tag as String?

        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.message_tst_input_name))
            return
        }

        if (TextUtils.isEmpty(coverUrl)) {
            saveClockInSet(name, null)
        } else {
            uploadCoverThenSave(name, coverUrl)
        }
    }

    private fun uploadCoverThenSave(name: String, coverUrl: String?) {
        val dlg = ShowPercentProgress(getActivity())
        dlg.showProgress()

        // The progress dialog is dismissed on both outcomes. On failure only a toast is shown and
        // the dialog stays open, so the user can retry.
        CommonServices.imageUploader.upload(coverUrl, dlg.progressCallback) { success: Boolean, url: String? ->
            dlg.dismissProgress()
            if (success) {
                saveClockInSet(name, url)
            } else {
                ToastUtils.show(context, ResourceUtils.getString(R.string.message_tst_pic_upload_fail_try_later))
            }
        }
    }

    private fun saveClockInSet(name: String, coverUrl: String?) {
        Log.d("TAG", "isUpdate = $isUpdate")
        if (isUpdate) {
            updateClockInSet(name, coverUrl)
        } else {
            createClockInSet(name, coverUrl)
        }
    }

    /**
     * A create request carries only the title, plus snapshotUrl when a cover was uploaded; it
     * sends no id or description.
     */
    private fun createClockInSet(name: String, newCoverUrl: String?) {
        showLoading()

        val gsonArg = gson_WorkcellCollectorInsUpdArgu.WorkcellCollectorInsUpdArgu().apply {
            this.title = name

            if (!TextUtils.isEmpty(newCoverUrl)) {
                this.snapshotUrl = newCoverUrl
            }
        }

        CommonServices.clockInService.createClockInSet(gsonArg) { result, exception ->
            onCreateClockInSetResult(result, exception)
        }
    }

    private fun onCreateClockInSetResult(result: ApiResult?, exception: Exception?) {
        hideLoading()

        // Loading is hidden before the check. Only a passing check closes the dialog; otherwise it
        // stays open with the entered values.
        if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.descrip_q_qiu))) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.message_tst_creat_success))
            // The stored listener is called by hand, not registered as the dialog's dismiss
            // listener, so it fires only after a successful save and not on cancel.
            dismissListener?.onDismiss(this)
            dismiss()
        }
    }

    /**
     * Clearing the tag, setting coverUrl to an empty string and hiding the delete button returns
     * the dialog to a no-cover state, in which a new pick is allowed again.
     */
    private fun onCoverDeleteClick(view: View) {
        ClickTracker.onClick(view)

        val coverImage: View? = findViewById(R.id.iv_cover)
        coverImage?.tag = null
        coverUrl = ""
        updateCoverStyle()
        findViewById<ColorFiltImageView>(R.id.iv_cover)?.setImageDrawable(null)
        findViewById<View>(R.id.cover_delete)?.visibility = View.GONE
    }


    private fun updateCoverStyle() {
        // The four sizes are converted from dp to pixels for the current screen before being
        // passed.
        ViewStyler.applyBorder(
            context, findViewById<RoundImageView>(R.id.iv_cover),
            ViewStyler.dp2px(context, 22f),
            ViewStyler.dp2px(context, 39f),
            ViewStyler.dp2px(context, 1f),
            ViewStyler.dp2px(context, 5f),
            ResourceUtils.getColor(R.color.ls_new_color_theme)
        )
    }

    /**
     * snapshotUrl is chosen in this order: newCoverUrl if it is non-empty, otherwise coverUrl if
     * it is non-empty, otherwise an empty string. For example, a freshly uploaded URL beats a
     * preset cover, and with neither an empty string is sent.
     */
    private fun updateClockInSet(name: String, newCoverUrl: String?) {
        showLoading()

        val gsonArg = gson_WorkcellCollectorInsUpdArgu.WorkcellCollectorInsUpdArgu().apply {
            this.workcellCollectorId = this@CreateClockInSetDialog.workcellCollectorId
            this.title = name

            if (!TextUtils.isEmpty(newCoverUrl)) {
                this.snapshotUrl = newCoverUrl
            } else if (!TextUtils.isEmpty(coverUrl)) {
                this.snapshotUrl = coverUrl
            } else {
                this.snapshotUrl = ""
            }

            this.description = this@CreateClockInSetDialog.description
        }

        CommonServices.clockInService.updateClockInSet(gsonArg) { result, exception ->
            onUpdateClockInSetResult(result, exception)
        }
    }

    private fun onUpdateClockInSetResult(result: ApiResult?, exception: Exception?) {
        hideLoading()

        // Same flow as onCreateClockInSetResult; only the success toast differs.
        if (ResponseChecker.check(getActivity(), result, exception, ResourceUtils.getString(R.string.descrip_q_qiu))) {
            ToastUtils.show(activity, ResourceUtils.getString(R.string.message_tst_successfully_modified))
            dismissListener?.onDismiss(this)
            dismiss()
        }
    }


    companion object {
        /**
         * Used only to fill the name hint's placeholder.
         */
        private const val MAX_CLOCK_IN_NAME_LENGTH = 12 //max length of clock in set name input
    }
}
