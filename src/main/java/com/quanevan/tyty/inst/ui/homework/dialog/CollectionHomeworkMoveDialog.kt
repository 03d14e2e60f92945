/*
 * Lets the user pick a target collection and moves the given workcell ids into it. onCreate
 * inflates the layout, wires the cancel and confirm buttons and a four-column grid, then queries
 * every collector workcell. When isModule is false, a synthetic entry with id "0" is placed first.
 * Clicking a grid item checks only that item and records its collector id. Confirm sends that id
 * and workcellIds to movePubWorkCell. On success it shows a toast, calls the registered
 * MoveSuccessListener, dismisses, and posts an event-bus message when the "0" entry was the
 * target.
 */
package com.quanevan.tyty.inst.ui.homework.dialog

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.ApiResult
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.model.SWorkcell
import com.quanevan.service.social.model.WorkcellListResponse
import com.quanevan.service.social.model.ePubTempTypeEnum
import com.quanevan.service.social.model.ePubWorkcellTypeEnum
import com.quanevan.service.social.model.eQueryProjectType
import com.quanevan.service.social.model.task.gson_PubWorkCellSearchArgu
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.adapter.CollectionMoveDialogAdapter
import dialog.BaseDialog
import resource.ResourceUtils
import toast.ToastUtils
import tracking.ClickTracker

class CollectionHomeworkMoveDialog(
    context: BaseActivity,
    private val isModule: Boolean,
    private val workcellIds: List<String>?
) : BaseDialog<BaseView, BasePresenter<BaseView>>(context) {

    /**
     * Set only by a grid item click. It stays null until then, which makes moveToCollection return
     * at once.
     */
    private var targetWorkcellCollectorId: String? = null
    private val mAdapter by lazy { CollectionMoveDialogAdapter(null, true) }
    private var moveListener: MoveSuccessListener? = null
    private val baseActivity: BaseActivity

    init {
        setOwnerActivity(context)
        baseActivity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoTitle(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_collection_homework_move)
        initViews()
        loadCollectionList()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            ClickTracker.onClick(it)
            AppConfig.soundPlayer.playClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_que_ding)?.apply {
            setOnClickListener {
                ClickTracker.onClick(it)
                AppConfig.soundPlayer.playClick()
                // Confirm does nothing until at least one item is checked.
                if (mAdapter.data.indexOfFirst { it.checked } >= 0) {
                    moveToCollection()
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = StaggeredGridLayoutManager(4, RecyclerView.VERTICAL)
            adapter = mAdapter
        }
        // Single selection: each entry is rewritten on every click. For example, clicking index 2
        // in a five-item list sets entries 0, 1, 3 and 4 to unchecked and 2 to checked, and takes
        // the target id from entry 2. The whole grid is then redrawn.
        mAdapter.setOnItemClickListener { adapter, view, index ->
            for ((i, bean) in mAdapter.data.withIndex()) {
                val check = (index == i)
                bean.checked = check
                if (check) {
                    targetWorkcellCollectorId = bean.workcellCollectorId
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun loadCollectionList() {
        baseActivity.showLoading()
        val argument: gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu = gson_PubWorkCellSearchArgu.PubWorkCellSearchArgu()
        argument.startPos = 0
        // A range of 0 to Int.MAX_VALUE with an empty title asks for the whole list in one
        // request.
        argument.endPos = Int.MAX_VALUE
        argument.projectType = eQueryProjectType.all
        argument.tempType = ePubTempTypeEnum.pubEditor
        argument.title = ""
        argument.pubWorkcellType = ePubWorkcellTypeEnum.workcellCollector

        CommonServices.socialService.queryPubWorkCellV2(argument) { result: WorkcellListResponse?, ex: Exception? ->
            baseActivity.hideLoading()
            if (ResponseChecker.check(
                    getActivity(),
                    result,
                    ex,
                    ResourceUtils.getString(R.string.descrip_q_qiu)
                )
            ) {
                // The adapter gets a new list on each load. The synthetic entry, when added, sits
                // at position 0 ahead of the server results.
                val list = ArrayList<SWorkcell>()
                if (!isModule) {
                    val module = SWorkcell().apply {
                        pubWorkcellType = ePubWorkcellTypeEnum.workcellGroupMove
                        // "0" marks this entry as the group-move target. moveToCollection checks
                        // for it after a successful move.
                        workcellCollectorId = "0"
                    }
                    list.add(module)
                }
                list.addAll(result?.workcells!!)

                mAdapter.setNewData(list)
            }
        }
    }

    private fun moveToCollection() {
        // Guards against a null or empty id, which covers a checked entry whose collector id is
        // missing.
        if (TextUtils.isEmpty(targetWorkcellCollectorId)) {
            return
        }
        baseActivity.showLoading()
        CommonServices.socialService.movePubWorkCell(
            targetWorkcellCollectorId,
            workcellIds
        ) { result: ApiResult?, ex: Exception? ->
            baseActivity.hideLoading()
            if (ResponseChecker.check(
                    getActivity(),
                    result,
                    ex,
                    ResourceUtils.getString(R.string.descrip_q_qiu)
                )
            ) {
                ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.message_tst_move_success))
                // The listener is notified before dismiss, so it runs while the dialog is still
                // showing.
                moveListener?.onSuccess()
                dismiss()
                // The extra event is posted only when the synthetic "0" entry was the target. It
                // carries no payload.
                if (TextUtils.equals(targetWorkcellCollectorId, "0")) {
                    AppConfig.global.eventBus.post(155, null)
                }
            }
        }
    }

    interface MoveSuccessListener {
        fun onSuccess()
    }

    /**
     * Passing null removes the listener, so a successful move then only shows the toast and
     * dismisses.
     */
    fun setMoveListener(listener: MoveSuccessListener?) {
        this.moveListener = listener
    }
}
