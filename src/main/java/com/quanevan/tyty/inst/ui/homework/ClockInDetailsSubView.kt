/*
 * A tab page for one shared assignment that lists each student's clock-in reports in two
 * side-by-side lists, shows totals for commented and completed subtasks, and offers three teacher
 * actions. loadReports fetches one window of rows: a refresh rebuilds both adapters with a header
 * row placed ahead of the reports, and a load-more appends the same reports to both adapters. The
 * date range given to loadReports is kept in startDate/endDate, so the pull gestures and the
 * reloads after actions reuse it. After success, the check and text-review actions reload from the
 * first page; the urge action only shows a toast.
 */
package com.quanevan.tyty.inst.ui.homework

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.common.UI.ListEmptyView
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.common.UI.base.BaseView
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.eAssignmentReportType
import com.quanevan.service.social.model.AssignmentReportResponse
import com.quanevan.service.social.model.SShareAssignment
import com.quanevan.service.social.model.eReviewType
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInDetailsLeftAdapter
import com.quanevan.tyty.inst.ui.homework.adapter.ClockInDetailsRightAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import utils.DateUtils2
import java.math.RoundingMode
import number.NumberUtils
import resource.ResourceUtils
import tab.TabContent
import tracking.ClickTracker

/**
 * 作业打卡详情细页面
 */
class ClockInDetailsSubView(activity: BaseActivity,
                            val sShareAssignment: SShareAssignment,
                            private val finalEndDay: String) : TabContent<BaseView, BasePresenter<BaseView>>(activity, R.layout.clock_in_details_layout), View.OnClickListener {
    /**
     * offset and endIndex bound an inclusive window of pageSize rows, 0..19 at first; each
     * successful load moves both up by pageSize, so the next window is 20..39.
     */
    private var offset = 0
    private var endIndex = 19
    private val pageSize = 20

    private val mLeftAdapter by lazy { ClockInDetailsLeftAdapter(null) }
    /**
     * The right adapter gets hasSupportLateTask once, when it is built, and keeps that value for
     * the life of this view.
     */
    private val mRightAdapter by lazy { ClockInDetailsRightAdapter(null, sShareAssignment.hasSupportLateTask) }

    private val mSmartRefreshLayout by lazy { findView<SmartRefreshLayout>(R.id.swipe_refresh_layout) }
    private val mRecyclerView by lazy { findView<RecyclerView>(R.id.recycler_view) }
    private val rvContent by lazy { findView<RecyclerView>(R.id.rv_content) }
    /**
     * The empty view is attached to the left list only, and only after the first response arrives.
     */
    private val mEmptyView by lazy { ListEmptyView(activity) }

    /**
     * This is the range last formatted by loadReports. It stays null until loadReports is first
     * called.
     */
    private var startDate: String? = null
    private var endDate: String? = null

    private val tvDuCu by lazy { findView<TextView>(R.id.tv_du_cu) }
    private val tvCheck by lazy { findView<TextView>(R.id.tv_check) }
    private val tvCommend by lazy { findView<TextView>(R.id.tv_commend) }

    private val tvTotalCommend by lazy { findView<TextView>(R.id.tv_total_commend) }
    private val tvFinalTotalFinish by lazy { findView<TextView>(R.id.tv_final_total_finish) }

    override fun initViews() {
        super.initViews()
        showNoDataHint()

        // Both gestures pass the stored range, so they only filter by date after an outside call
        // to loadReports has set it.
        mSmartRefreshLayout?.setOnRefreshListener { loadReports(true, startDate, endDate) }
        mSmartRefreshLayout?.setOnLoadMoreListener { loadReports(false, startDate, endDate) }

        mRecyclerView?.layoutManager = LinearLayoutManager(getActivity())
        mRecyclerView?.adapter = mLeftAdapter
        rvContent?.layoutManager = LinearLayoutManager(getActivity())
        rvContent?.adapter = mRightAdapter

        tvDuCu.setOnClickListener(this)
        tvCheck.setOnClickListener(this)
        tvCommend.setOnClickListener(this)
    }

    private fun showNoDataHint() {
        mEmptyView.setImage(R.drawable.ls_word_default_teaching_material_icon)
        mEmptyView.setHeader(R.string.nodata_message_header_no_data_yet)
    }

    fun loadReports(refresh: Boolean, startDate: String?, endDate: String?) {
        // Both dates are normalised to yyyy-MM-dd and stored before the request, so later gestures
        // send the same strings.
        this.endDate = DateUtils.instance.format(endDate, "yyyy-MM-dd")
        this.startDate = DateUtils.instance.format(startDate, "yyyy-MM-dd")

        // A refresh resets the window to 0..19. A load-more reuses the window that the last
        // successful load already advanced.
        if (refresh) {
            offset = 0
            endIndex = pageSize - 1
        }
        showLoading()
        CommonServices.socialService.getAssignmentReport(sShareAssignment.id,
                eAssignmentReportType.report,
                offset,
                endIndex,
                this.startDate,
                this.endDate)
        { result, ex ->
            if (ResponseChecker.check(getActivity(), result, ex, ResourceUtils.getString(R.string.descrip_q_qiu))) {
                // The window moves only after a response passes the check, so a failed load-more
                // asks for the same rows again next time.
                offset += pageSize
                endIndex += pageSize
                val reports = result.userAssignmentReports
                // On refresh, each list starts with a synthetic row of type 1 so the two lists
                // keep the same row order; the right header row also carries the date columns.
                if (refresh) {
                    val leftList = ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>()
                    val left = AssignmentReportResponse.UserAssignmentReportsDTO()
                    left.type = 1
                    leftList.add(left)
                    if (reports != null) leftList.addAll(reports)
                    mLeftAdapter.setNewData(leftList)

                    val rightList = ArrayList<AssignmentReportResponse.UserAssignmentReportsDTO>()
                    val right = AssignmentReportResponse.UserAssignmentReportsDTO()
                    right.type = 1
                    right.dates = collectHistoryDates(reports)
                    rightList.add(right)
                    if (reports != null) rightList.addAll(reports)
                    mRightAdapter.setNewData(rightList)

                    // The two totals are rewritten only on refresh. Load-more pages leave them
                    // unchanged.
                    tvTotalCommend.text = ResourceUtils.getString(R.string.description_dpl) + "：" + computeCommentedPercent(result)
                    tvFinalTotalFinish.text = ResourceUtils.getString(R.string.total_completion_rate) + "：" + computeCompletionPercent(result)
                } else {
                    // Load-more is marked as finished successfully even when the page comes back
                    // empty.
                    mSmartRefreshLayout?.finishLoadMore(true)
                    if (!reports.isNullOrEmpty()) {
                        mLeftAdapter.addData(reports)
                        mRightAdapter.addData(reports)
                    }
                }
            } else {
                // A failed response ends load-more as failed, and the window keeps its old values.
                mSmartRefreshLayout?.finishLoadMore(false)
            }

            // The empty view is set only once; later responses see it is already there.
            if (mLeftAdapter.emptyView == null) {
                mLeftAdapter.setEmptyView(mEmptyView)
            }
            // The refresh indicator and the loading overlay are cleared on every response, whether
            // it succeeded or failed.
            mSmartRefreshLayout?.finishRefresh()
            hideLoading()
        }
    }

    // 全部学生的打卡日期
    private fun collectHistoryDates(reports: List<AssignmentReportResponse.UserAssignmentReportsDTO>?): ArrayList<String> {
        val dates = ArrayList<String>()
        try {
            if (!reports.isNullOrEmpty()) {
                val r = reports!![0]
                // The date columns for all rows come from the first report's histories alone, in
                // reverse order. For histories A, B, C the result is C, B, A. Any exception
                // returns whatever dates were collected before it.
                for (history in r.histories.reversed()) {
                    dates.add(history.date)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dates
    }

    // 评语完成百分百
    private fun computeCommentedPercent(result: AssignmentReportResponse?): String {
        if (null != result) {
            try {
                // The ratio is commented over total subtasks, passed on as a string. For example,
                // 3 of 4 gives "0.75", which is formatted to 2 places with HALF_UP rounding.
                return NumberUtils.getDoublePercentage((result.shareTotalSubTaskCommentedCount.toDouble()
                        / result.shareTotalSubTaskCount.toDouble())
                        .toString(), 2, RoundingMode.HALF_UP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // "0%" is returned for a null result or for any exception thrown while formatting.
        return "0%"
    }

    // 完成率
    private fun computeCompletionPercent(result: AssignmentReportResponse?): String {
        if (null != result) {
            try {
                // This works the same way as computeCommentedPercent, but uses the done count as
                // the numerator.
                return NumberUtils.getDoublePercentage((result.shareTotalSubTaskDoneCount.toDouble()
                        / result.shareTotalSubTaskCount.toDouble())
                        .toString(), 2, RoundingMode.HALF_UP)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return "0%"
    }

    override fun onClick(v: View?) {
        ClickTracker.onClick(v)

        // Each of the three buttons leads to its own request. Any other view id does nothing.
        if (v?.id == R.id.tv_du_cu) { submitDuCu() }
        else if (v?.id == R.id.tv_check) { checkHomework() }
        else if (v?.id == R.id.tv_commend) { submitTextReview(); }
    }

    private fun checkHomework() {
        AppConfig.actionTracker.onAction()
        sShareAssignment ?: return

        getActivity().showLoading()
        // 作业已过期七天及以上
        if (DateUtils.instance.daysUntil(sShareAssignment.endDateTime)
                <= -7) {
            showToast(ResourceUtils.getString(R.string.message_tst_seven_day_of_homework_overdue))
            getActivity().hideLoading()
            return;
        }

        CommonServices.socialService.checkWorkcell(sShareAssignment.id, null)
        { resp, ex ->
            getActivity().hideLoading()
            if (ResponseChecker.check(getActivity(), resp, ex,
                            "", false, false)) {
                // recordCount arrives as a string and is parsed to an int. Zero or less reloads
                // the first page right away; a positive count opens the list screen, and its
                // result callback reloads the first page.
                if (Integer.parseInt(resp!!.recordCount) <= 0) {
                    loadReports(true, startDate, endDate)
                    showToast(ResourceUtils.getString(R.string.message_new_job_has_been_check))
                } else {
                    showToast(ResourceUtils.getString(R.string.message_finish_check_homework_please_confirm_score))
                    OnKeyCheckWorkcellListActivity.startForResult(getActivity(), sShareAssignment.id,  "") { _, _ -> loadReports(true, startDate, endDate) }
                }
            } else {
                if (!TextUtils.isEmpty(resp?.message)) {
                    showToast(resp?.message);
                } else if (null != ex) {
                    showToast(ResponseChecker.getErrorMessage(ex, ResourceUtils.getString(R.string.button_du_cu)))
                }
            }
        }
    }

    private fun submitTextReview() {
        AppConfig.actionTracker.onAction()
        sShareAssignment ?: return

        getActivity().showLoading()
        // These local dates hide the fields of the same name. The review covers the assignment's
        // start date through finalEndDay, while the reload after success uses the stored list
        // range through this.startDate/this.endDate.
        val startDate = DateUtils.instance.format(sShareAssignment.startDateTime, "yyyy-MM-dd")
        val endDate = DateUtils.instance.format(finalEndDay, "yyyy-MM-dd")
        CommonServices.reviewService.submitReview(
                eReviewType.text,
                sShareAssignment.id,
                startDate, endDate)
        { result, ex ->
            getActivity().hideLoading()
            // On failure, the server message is preferred; the exception text is used only when
            // there is no message.
            if (ResponseChecker.check(getActivity(), result, ex, "", false, false)) {
                showToast(ResourceUtils.getString(R.string.message_course_czcg))
                loadReports(true, this.startDate, this.endDate)
            } else {
                if (!TextUtils.isEmpty(result?.message)) {
                    showToast(result?.message);
                } else if (null != ex) {
                    showToast(ResponseChecker.getErrorMessage(ex, ResourceUtils.getString(R.string.button_du_cu)))
                }
            }
        }
    }

    private fun submitDuCu() {
        AppConfig.actionTracker.onAction()
        sShareAssignment ?: return

        getActivity().showLoading()
        // Only the assignment id is sent; the other two arguments are null.
        CommonServices.socialService.urgeAssignment( null, sShareAssignment.id, null)
        { result, ex ->
            getActivity().hideLoading()
            if (ResponseChecker.check(getActivity(), result, ex, "", false, false)) {
                showToast(ResourceUtils.getString(R.string.message_course_czcg))
            } else {
                // A failed check whose result has code -2 still shows the same toast as success.
                if (result?.code==-2) {
                    showToast(ResourceUtils.getString(R.string.message_course_czcg))
                } else {
                    if (!TextUtils.isEmpty(result?.message)) {
                        showToast(result?.message);
                    } else if (null != ex) {
                        showToast(ResponseChecker.getErrorMessage(ex, ResourceUtils.getString(R.string.button_du_cu)))
                    }
                }
            }
        }
    }
}
