/*
 * Shows a paged ranking of users' assignment reports for one SShareAssignment passed in the launch
 * intent, and lets the user share the ranking. The title bar shows the assignment title and its
 * completed/total days, and four weighted header columns sit above a pull-to-refresh list. A
 * PagedListAdapter drives this activity as its PagedListLoader: loadPage requests reports within
 * the assignment's start and end dates and passes them to the adapter's callback, and
 * createCellView and bindItem build and fill ReportCellView rows. The share button first fetches
 * ranking data, then calls ShareHelper, and its completion opens the ranking poster activity.
 */
package com.quanevan.tyty.inst.ui.homework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.ui.cell.ReportCellView
import com.quanevan.common.UI.base.BaseView
import com.quanevan.common.UI.base.BasePresenter
import com.quanevan.service.common.CommonServices
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.social.eAssignmentReportType
import com.quanevan.service.social.model.AssignmentReportResponse
import com.quanevan.service.social.model.AssignmentReportResponse.UserAssignmentReportsDTO
import com.quanevan.service.social.model.SShareAssignment
import com.quanevan.service.social.model.ShareRankingResponse
import com.quanevan.service.social.model.eShareUrlType
import com.quanevan.service.social.model.eWorkcellStatus
import com.quanevan.tyty.common.model.DataCallback
import com.quanevan.tyty.common.model.ErrorResult
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.inst.R
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import errors.ErrorCodeMapper
import adapter.PagedListAdapter
import paging.PagedListLoader
import resource.ResourceUtils
import share.ShareHelper
import titlebar.CourseTitleBar
import titlebar.TitleBar
import tracking.ClickTracker

class RankDetailsActivity<T:BaseView,A:BasePresenter<T>>:ViewBaseActivity<T,A>(), PagedListLoader<UserAssignmentReportsDTO> {

    /**
     * The cast targets a non-null type, so the intent must carry this extra. It is first read when
     * onCreate builds the title.
     */
    private val shareAssignment:SShareAssignment by lazy { intent.getSerializableExtra("shareAssignment") as SShareAssignment}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, completedDays 3 and totalDays 7 pass "3/7" into the format resource, which
        // is appended after the title and a space.
        val titleBar: TitleBar = CourseTitleBar(shareAssignment.title + " " + String.format(ResourceUtils.getString(com.quanevan.tyty.common.R.string.description_remain_day_enq_s), shareAssignment.completedDays.toString() + "/" + shareAssignment.totalDays))
        bindHeader(titleBar)
        // The button logs the click, shows a loading state and requests the ranking for this
        // assignment id; onRankingLoaded clears the loading state.
        titleBar.addButton(R.string.button_f_xiang).setOnClickListener { view ->
            //获取排行数据后分享
            ClickTracker.onClick(view)
            showLoading()
            CommonServices.shareService.getShareRanking(shareAssignment.id, null,{response, ex ->
                onRankingLoaded(response, ex)
            })
        }

        // getDimension returns pixel values as floats, and toInt truncates them.
        setHeaderAndContainerMargins(getContext().resources.getDimension(R.dimen.list_header_h).toInt(),
                getContext().resources.getDimension(R.dimen.full_screen_margin_left).toInt(),
                getContext().resources.getDimension(R.dimen.full_screen_margin_right).toInt(), 0)
        // The header titles are added in column order, and each one takes the weight at the same
        // index in columnWeights.
        setHeaderTitle(ResourceUtils.getString(R.string.description_p_ming), columnWeights[0])
        setHeaderTitle(ResourceUtils.getString(R.string.description_x_ming), columnWeights[1])
        setHeaderTitle(ResourceUtils.getString(R.string.description_dkts), columnWeights[2])
        setHeaderTitle(ResourceUtils.getString(R.string.description_wcd), columnWeights[3])
        val pullToRefreshListView = inflateListContainer() as PullToRefreshListView
        val pagedListAdapter = PagedListAdapter(this, this, this, pullToRefreshListView, 20)
        // This empty view uses the mapped NO_DATA code and a no-data message with an empty third
        // text.
        pagedListAdapter.setEmptyView(ErrorCodeMapper.map(ErrorCodeMapper.NO_DATA), ResourceUtils.getString(R.string.nodata_message_header_no_data_yet), "")
        pagedListAdapter.refresh()
        pagedListAdapter.setHost(this)
    }

    private fun onRankingLoaded(resp: ShareRankingResponse, e: Exception?) {
        // Loading is hidden before the check, so the spinner clears on failure as well as on
        // success.
        hideLoading()
        if (ResponseChecker.check(getContext(), resp, e, ResourceUtils.getString(R.string.descrip_q_qiu))){
            // The share date is today while the assignment is ongoing; otherwise it is the end
            // date.
            ShareHelper.share(getContext(), shareAssignment.id, resp.title, resp.subtitle, resp.snapshotUrl,eShareUrlType.task_ranking_share,
                    if(shareAssignment.workcellStatus == eWorkcellStatus.ongoing) DateUtils.instance.getCurrentDate() else shareAssignment.endDateTime,
                    shareAssignment.totalDays,shareAssignment.startDateTime,shareAssignment.endDateTime,false){
                onPosterReady(it)
            }
        }
    }

    private fun onPosterReady(params:Boolean){
        // Uses the same date rule as the share call, and completedDays is converted to Int for the
        // poster.
        ClockInRankingPosterActivity.launcher.startReport(this,shareAssignment.id,shareAssignment.title,
                shareAssignment.completedDays.toInt(),if(shareAssignment.workcellStatus == eWorkcellStatus.ongoing) DateUtils.instance.getCurrentDate()
                else shareAssignment.endDateTime, shareAssignment.totalDays,shareAssignment.startDateTime,shareAssignment.endDateTime)
    }

    override fun loadPage(index: Int, count: Int, callback: DataCallback<UserAssignmentReportsDTO>?) {
        // Each page request uses the adapter's index and count and is limited to the assignment's
        // start and end dates.
        CommonServices.assignmentService.getAssignmentReports(shareAssignment.id, eAssignmentReportType.report,
                index, count,shareAssignment.startDateTime,shareAssignment.endDateTime){
            response, ex ->
            onReportsLoaded(callback, response, ex)
        }
    }

    override fun bindItem(idx: Int, convertView: View?, dto: UserAssignmentReportsDTO?) {
        // convertView is asserted non-null. Rows whose tag is not a ReportCellView are left
        // unbound.
        val tag = convertView!!.tag
        if (tag is ReportCellView) {
            tag.bind(idx, dto, false)
        }
    }

    /**
     * Ranking rows can never be selected.
     */
    override fun isCellSelected(idx: Int, dto: UserAssignmentReportsDTO?): Boolean = false

    override fun getCellClass(): Class<*> = ReportCellView::class.java

    override fun createCellView(parent: ViewGroup?): View {
        return ReportCellView().createView(getLayoutInflater(), parent)
    }

    /**
     * Row visibility is not handled here.
     */
    override fun setCellVisible(convertView: View?, visible: Boolean) {
    }

    private fun onReportsLoaded(callback: DataCallback<UserAssignmentReportsDTO>?, response: AssignmentReportResponse?, ex: Exception?) {
        // On success the callback gets the user report list. On failure it gets null plus an
        // ErrorResult that wraps both the response and the exception. The callback is asserted
        // non-null on both paths.
        if (ResponseChecker.check(getContext(), response, ex, ResourceUtils.getString(R.string.descrip_q_qiu))) callback!!.onResult(response!!.userAssignmentReports, null)
        else callback!!.onResult(null, ErrorResult(response, ex))
    }

    companion object{
        /**
         * There are four equal weights, one for each header column, so the columns share the width
         * evenly.
         */
        val columnWeights = floatArrayOf(2.5f,2.5f,2.5f,2.5f)

        @JvmStatic
        public fun launch(context: Context?, shareAssignment: SShareAssignment?) {
            val intent = Intent(context, RankDetailsActivity::class.java)
            intent.putExtra("shareAssignment", shareAssignment)
            context?.startActivity(intent)
        }


    }
}
