/*
 * A dialog for creating or editing a collection with a name, an optional cover image and a remark.
 * The constructor used picks the mode: the one-argument form creates, and the five-argument form
 * edits and pre-fills the fields. On confirm the name is checked. If the user picked a new image,
 * whose local path is kept in the cover view's tag, it is uploaded first and the returned URL goes
 * to saveCollection, which routes to addCollection or updateCollection by isEdit. A successful
 * create calls dismissListener and a successful edit calls updateListener before dismissing. The
 * remark field is kept in step with the note box by its text-limit callback.
 */
package com.quanevan.tyty.inst.ui.homework.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import dialog.BaseDialog
import app.dialog.TextLimitHelper

import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.ApiResult
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.eWorkcellSource
import com.quanevan.service.social.model.eWorkcellType
import com.quanevan.service.social.model.task.gson_WorkcellCollectionAddArgu
import com.quanevan.service.social.model.task.gson_WorkcellCollectionUpdateArgu
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.LoadingDialog.ShowPercentProgress
import com.quanevan.tyty.common.customView.RoundImageView
import com.quanevan.tyty.common.tools.CoverImageLoader
import com.quanevan.tyty.common.tools.DrawableUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.customView.MedialSelector.ImagePicker
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import tracking.ClickTracker
import resource.ResourceUtils
import style.ViewStyler
import util.ClickFilter
import toast.ToastUtils

class HomeworkCollectionEditDialog : BaseDialog<BaseView, BasePresenter<BaseView>> {

    private val activity: BaseActivity
    /**
     * Called only after a successful updateCollection, so it matters only in edit mode.
     */
    private var updateListener: OnCollectionUpdateListener? = null
    /**
     * setDismissListener only stores this, and only addCollection calls it after a successful
     * create, so it does not fire on cancel.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    /**
     * 模板任务，收藏时特有的变量
     */
    lateinit var workcellType: eWorkcellType
    /**
     * Must be assigned before confirming in create mode, or onConfirmClick shows an error toast
     * and returns. addCollection reads both values directly.
     */
    lateinit var workcellSource: eWorkcellSource
    private var isEdit = false // true=编辑模式；false=创建模式
    private var title: String? = null
    /**
     * The existing cover URL in edit mode. onCreate displays it, and updateCollection reuses it
     * when no new image was uploaded.
     */
    private var coverUrl: String? = null
    private var collectionId: String? = null
    /**
     * Starts as the constructor value and is overwritten with the trimmed note text each time
     * onNoteCountChanged runs.
     */
    private var remark: String? = null

    constructor(
        context: BaseActivity
    ) : super(context, R.style.common_dialog_soft_input) {
        activity = context
        setOwnerActivity(context)
    }

    /**
     * @param collectionId 当isEdit=true时，该字段有值（collectionId）
     */
    constructor(
        context: BaseActivity,
        title: String?,
        coverUrl: String?,
        collectionId: String?,
        remark: String?
    ) :this(context) {
        // Set after delegating to this(context), so this constructor always means edit mode, even
        // if collectionId is null.
        isEdit = true
        this.title = title
        this.coverUrl = coverUrl
        this.collectionId = collectionId
        this.remark = remark
    }

    fun setUpdateListener(updateListener: OnCollectionUpdateListener?) {
        this.updateListener = updateListener
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    interface OnCollectionUpdateListener {
        fun onCollectionUpdated(argu: gson_WorkcellCollectionUpdateArgu.WorkcellCollectionUpdateArgu)
    }

    /**
     * 先上传封面图片，成功后再保存
     * @param title             标题
     * @param coverPath         圖片路徑
     */
    private fun uploadCoverThenSave(title: String?, coverPath: String?) {
        // The progress dialog receives upload progress through progressCallback and is hidden in
        // the callback whatever the outcome.
        val dialog = ShowPercentProgress(getActivity())
        dialog.show()
        CommonServices.imageUploader
            .upload(coverPath, dialog.progressCallback) { success: Boolean, realURL: String? ->
                dialog.hide()
                if (success) {
                    // realURL is the uploaded location and becomes the snapshot URL. On failure
                    // nothing is saved and this dialog stays open, so the user can tap confirm
                    // again.
                    saveCollection(title, realURL)
                } else {
                    ToastUtils.show(context, ResourceUtils.getString(R.string.message_tst_pic_upload_fail_try_later))
                }
            }
    }


    /**
     * 保存
     * @param title         标题
     * @param snapshotUrl   图片链接
     */
    private fun saveCollection(title: String?, snapshotUrl: String?) {
        Log.d("TAG", "isEdit = $isEdit")
        if (isEdit) {
            updateCollection(title, snapshotUrl)
        } else {
            addCollection(title, snapshotUrl)
        }
    }

    /**
     * 添加收藏
     */
    private fun addCollection(title: String?, snapshotUrl: String?) {
        // The loading state is cleared in the response callback whether or not the request
        // succeeded.
        showLoading()
        val argu = gson_WorkcellCollectionAddArgu.WorkcellCollectionAddArgu()
        argu.title = title
        // An empty URL leaves snapshotUrl at the argument object's own default.
        if (!TextUtils.isEmpty(snapshotUrl)) {
            argu.snapshotUrl = snapshotUrl
        }
        // Sends whatever remark holds, which matches the note box only once onNoteCountChanged has
        // run.
        argu.remark = remark
        argu.eWorkcellSource = workcellSource
        argu.eWorkcellType = workcellType
        CommonServices.collectionService.addWorkcellCollection(argu) { responseResult: ApiResult?, ex: Exception? ->
            hideLoading()
            // The toast, listener and dismiss run only when check returns true. Otherwise the
            // dialog stays open with its input intact.
            if (ResponseChecker.check(getActivity(), responseResult, ex, ResourceUtils.getString(R.string.descrip_q_qiu))) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.message_tst_creat_success))
                if (null != dismissListener) {
                    dismissListener!!.onDismiss(this)
                }
                dismiss()
            }
        }
    }

    /**
     * 选择图片
     */
    private fun onCoverClick(v: View) {
        ClickTracker.onClick(v)
        // Returns early on rapid repeat taps so the picker is not opened twice.
        if (ClickFilter.isFastClick(v)) return
        ImagePicker.getInstance()
            .pickPhoto(getActivity()) { s ->
                findViewById<RoundImageView?>(R.id.iv_cover)?.tag = s
                AppConfig.imageLoader.display(s, findViewById<RoundImageView>(R.id.iv_cover))
                findViewById<RoundImageView?>(R.id.iv_cover)?.background = null
            }
    }


    private fun onNoteCountChanged(maxCount: Int, currentCount: Int) {
        // For example, 37 characters against a limit of 100 shows "37/100".
        findViewById<TextView?>(R.id.tv_edit_num)?.text = String.format("%d/%d", currentCount, maxCount)
        remark = findViewById<EditText>(R.id.edit_note).text.toString().trim()
    }

    /**
     * 取消
     */
    private fun onCancelClick(v: View) {
        ClickTracker.onClick(v)
        dismiss()
    }

    /**
     * 確定
     */
    private fun onConfirmClick(v: View) {
        ClickTracker.onClick(v)
        val title = findViewById<AppCompatEditText?>(R.id.et_name)?.text.toString().trim()
        // The tag is set only when the user picks a photo. In edit mode, an unchanged cover gives
        // a null path here, and updateCollection falls back to coverUrl.
        val coverPath = findViewById<RoundImageView?>(R.id.iv_cover)?.tag as String?

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(context, ResourceUtils.getString(R.string.message_tst_input_name))
            return
        }

        // Edit mode skips this check because updateCollection never reads workcellType or
        // workcellSource.
        if(!isEdit) {
            if (!this::workcellType.isInitialized || !this::workcellSource.isInitialized) {
                ToastUtils.show(context, "出错了，workcellType或workcellSource为空")
                return
            }
        }

        // With no new image the save goes straight through, with no upload or progress dialog.
        if (TextUtils.isEmpty(coverPath)) {
            saveCollection(title, null)
        } else {
            uploadCoverThenSave(title, coverPath)
        }
    }

    /**
     * 更新合集
     */
    private fun updateCollection(title: String?, snapshotUrl: String?) {
        showLoading()
        val argu = gson_WorkcellCollectionUpdateArgu.WorkcellCollectionUpdateArgu()
        argu.collectionId = collectionId
        argu.title = title
        // The URL sent is chosen in order: a newly uploaded URL, then the existing coverUrl, then
        // an empty string. For example, renaming with an unchanged cover resends coverUrl.
        if (!TextUtils.isEmpty(snapshotUrl)) {
            argu.snapshotUrl = snapshotUrl
        } else if (!TextUtils.isEmpty(coverUrl)) {
            //改名或者编辑备注没有修改封面的情况下
            argu.snapshotUrl = coverUrl
        } else {
            argu.snapshotUrl = ""
        }
        argu.remark = remark


        CommonServices.collectionService.updateWorkcellCollection(argu) { responseResult: ApiResult?, ex: Exception? ->
            hideLoading()
            if (ResponseChecker.check(getActivity(), responseResult, ex, ResourceUtils.getString(R.string.descrip_q_qiu))) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.message_tst_successfully_modified))
                // The listener receives the same object sent to the server, so it can refresh its
                // own title, cover and remark from it.
                if (null != updateListener) {
                    updateListener!!.onCollectionUpdated(argu)
                }
                dismiss()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_create_edit_model_set)
        ViewStyler.apply(this)
        // The heading text depends on the mode, edit or create.
        findViewById<TextView?>(R.id.mdialog_title_tv)?.text = ResourceUtils.getString(if (isEdit) R.string.title_edit_template_folder else R.string.button_create_template_folder)

        findViewById<AppCompatEditText>(R.id.et_name).hint = ResourceUtils.getString(R.string.description_qsrmbjmc)
        if (!TextUtils.isEmpty(title)) {
            findViewById<AppCompatEditText?>(R.id.et_name)?.setText(title)
        }
        // The name is limited to 200 characters, and this callback ignores the counts.
        TextLimitHelper.bind(findViewById<AppCompatEditText>(R.id.et_name))
            .setMessage("字数不可超过200哦~")
            .setLimit(200, { _, _ -> })

        findViewById<AutoRelativeLayout>(R.id.layout_cover).setBackground(DrawableUtils.createRoundedBackground(12, ResourceUtils.getColor(R.color.ls_color_course_place_text)))
        // An existing cover is loaded with the default icon as its placeholder, and the frame
        // background is cleared.
        if (!TextUtils.isEmpty(coverUrl)) {
            CoverImageLoader.loadImage(coverUrl, 0, R.drawable.ls_task_template_set_icon, findViewById<RoundImageView>(R.id.iv_cover), findViewById<RoundImageView>(R.id.iv_cover).context)
            findViewById<RoundImageView?>(R.id.iv_cover)?.background = null
        } else {
            ResourceUtils.setImage(findViewById<RoundImageView>(R.id.iv_cover), R.drawable.ls_task_template_set_icon)
        }


        findViewById<AutoLinearLayout?>(R.id.layout_edit_cover)?.setBackground(DrawableUtils.createRoundRect(R.color.ls_color_white, 0, 0, 12, 0, 12, 0))
        findViewById<AutoLinearLayout?>(R.id.layout_edit_cover)?.setOnClickListener { v -> onCoverClick(v)}

        findViewById<EditText>(R.id.edit_note).hint = ResourceUtils.getString(R.string.description_bzxt_jlsjysjskj)
        if (!TextUtils.isEmpty(remark)) {
            findViewById<EditText?>(R.id.edit_note)?.setText(remark)
        }
        // The note is limited to 100 characters. Each count change updates the counter label and
        // the remark field.
        TextLimitHelper.bind(findViewById<EditText>(R.id.edit_note))
            .setMessage("字数不可超过100哦~")
            .setLimit(100, { maxCount, currentCount -> onNoteCountChanged(maxCount, currentCount) })

        findViewById<TextView?>(R.id.tv_cancel)?.setOnClickListener { v -> onCancelClick(v) }
        findViewById<TextView?>(R.id.tv_confirm)?.setOnClickListener { v -> onConfirmClick(v)}

        // Back and outside touches do not close the dialog. Only the cancel button or a successful
        // save dismisses it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}
