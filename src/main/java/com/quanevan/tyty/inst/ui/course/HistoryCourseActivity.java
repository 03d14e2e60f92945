/*
 * Shows a paged list of past lectures for a date range and a set of filters, fetched from
 * CommonServices.courseService. onCreate sets a default date range, builds the views, then wires
 * the filter dialog and a ListRefresher that shares the mLectures list. Pull-to-refresh,
 * load-more, reset and applied filters all go through refreshData, which requests the page
 * ListRefresher currently points at. onLecturesLoaded appends the reply to mLectures, hands the
 * whole list to HistoryCourseAdapter and tells ListRefresher whether more pages remain. The public
 * filter fields hold the applied choices and are copied into the dialog each time it opens.
 */
package com.quanevan.tyty.inst.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import paging.ListRefresher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.bookclass.eArrangeCourseSourseType;
import com.quanevan.service.social.model.course.RemarkListResponse;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.course.courseDetail.CourseDetailV3Activity;
import com.quanevan.tyty.inst.ui.course.remark.CourseFilterDialog;
import com.quanevan.tyty.inst.ui.course.remark.FilterListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import titlebar.CourseTitleBar;
import titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HistoryCourseActivity extends ViewBaseActivity {
    public static void start(BaseActivity activity) {
        Intent i = new Intent(activity, HistoryCourseActivity.class);
        activity.startActivity(i);
    }

    private ImageView mIvMore;
    private Group mGroup;
    private TextView mTvDesc;
    private SmartRefreshLayout mRefreshLayout;
    private HistoryCourseAdapter mAdapter;
    private ListRefresher<SLecture> mListRefresher;

    /**
     * Filter state last applied from CourseFilterDialog. requestLectures sends only the lesson
     * type, subject, term, lesson number and the two dates; the other fields only travel back into
     * the dialog.
     */
    public String filterTerm;
    public String filterGradeId = "";
    public String filterClassID;
    public String filterSelectGroupId;
    public String filterLessonNumber;
    public String filterLessonName;
    public String filterSubjectID;
    /**
     * Null means no lesson type filter and is sent as an empty string.
     */
    public eLectureType filterLessonType = null;
    public String filterStartDate, filterEndDate;

    /**
     * Holds every loaded page. The same instance is given to ListRefresher and passed to the
     * adapter after each load, so the field is final and must not be replaced.
     */
    private final List<SLecture> mLectures = new ArrayList<>();
    private CourseFilterDialog filterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both dates are yyyy-MM-dd strings. They must be set before initViews, because its
        // updateDescText formats them.
        filterStartDate = DateUtils.formatter.format(DateUtils.offsetDate(DateUtils.dateType.oneMonth, new Date()), "yyyy-MM-dd");
        filterEndDate = DateUtils.formatter.format(new Date(), "yyyy-MM-dd");
        // The order matters: initViews supplies mTvDesc and mIvMore, and initRecyclerView supplies
        // mRefreshLayout and mAdapter, all of which initEvents uses. No request is issued from
        // onCreate directly.
        initTitleBar();
        inflateContainer(R.layout.activity_course_history);
        initViews();
        initNoContentView();
        initRecyclerView();
        initEvents();
    }

    private void initTitleBar() {
        TitleBar titleBar = new CourseTitleBar(ResourceUtils.getString(R.string.title_wqkj));
        bindHeader(titleBar);
        // The filter button opens the same dialog as the description text and the more icon.
        titleBar.addButton(ResourceUtils.getString(R.string.button_shai_xuan),R.dimen.spinner_2_length_w).setOnClickListener(this::onFilterClick);
    }

    /**
     * Returns null until initEvents creates the refresher; the dialog callbacks that call this run
     * only after that.
     */
    private ListRefresher<SLecture> getListLoader() {
        return mListRefresher;
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findContentView(R.id.rv_course_history);
        mRefreshLayout = (SmartRefreshLayout) findContentView(R.id.srl_course_history);

        mAdapter = new HistoryCourseAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initEvents() {

        mAdapter.setOnItemClickListener(this::onItemClick);

        // While the dialog's menu is open, the activity's loading indicator is shown.
        filterDialog = new CourseFilterDialog(this, getWindow().getDecorView(), new FilterListener() {
            @Override
            public void onMenuToggled(boolean opened) {
                if (opened) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onReset() {
                // Only the paging restarts here. The filter fields keep their values, so the
                // reload uses the current filters.
                getListLoader().reset();
                refreshData(HistoryCourseActivity.this);
            }

            // The chosen values go into the fields and the list reloads from its first page with
            // them. grade, groupId, selectGroupId and lessonName are kept only to
            // refill the dialog. selectClassId, top1_content and sourseType are not stored.
            @Override
            public void onFilterApplied(String grade, eLectureType lectureTypeNew, String subject, String groupId, String selectGroupId, String filterTerm, String lessonNumber, String lessonName, String selectClassId, String top1_content, String filterStartDate, String filterEndDate, eArrangeCourseSourseType sourseType) {
                filterGradeId = grade;
                filterLessonType = lectureTypeNew;
                filterSubjectID = subject;
                filterClassID = groupId;
                filterSelectGroupId = selectGroupId;
                HistoryCourseActivity.this.filterTerm = filterTerm;
                filterLessonNumber = lessonNumber;
                filterLessonName = lessonName;

                HistoryCourseActivity.this.filterStartDate = filterStartDate;
                HistoryCourseActivity.this.filterEndDate = filterEndDate;
                getListLoader().reset();
                refreshData(HistoryCourseActivity.this);
            }
        });
        // Seeds the dialog from the initial fields. The argument order matches onFilterApplied, so
        // the two empty strings fill the selectClassId and top1_content positions, and the source
        // type is always all.
        CourseFilterDialog.FilterCriteria criteria = new CourseFilterDialog.FilterCriteria(filterGradeId, filterLessonType, filterSubjectID, filterClassID, filterSelectGroupId, filterTerm, filterLessonNumber, filterLessonName, "", "", filterStartDate, filterEndDate, eArrangeCourseSourseType.all);
        filterDialog.setCriteria(criteria);

        // Refresh and load-more share one path. Which page is fetched depends only on
        // mListRefresher.pageIndex at the moment refreshData runs.
        mListRefresher = new ListRefresher<>(mRefreshLayout, mLectures, new ListRefresher.Callback() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData(HistoryCourseActivity.this);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshData(HistoryCourseActivity.this);
            }
        });

        mTvDesc.setOnClickListener(this::onDescClick);
        mIvMore.setOnClickListener(this::onMoreClick);
    }

    private void initNoContentView() {
        // Group shown by updateEmptyView while mLectures is empty.
        mGroup = (Group) findContentView(R.id.group_no_content);

        ImageView imgNc = (ImageView) findContentView(R.id.img_no_content);
        imgNc.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ls_default_collection_icon));

        TextView tvNc = (TextView) findContentView(R.id.tv_no_content);
        tvNc.setText(ResourceUtils.getString(R.string.nodata_message_header_no_content_teacher_share));
    }

    private void initViews() {
        mTvDesc = (TextView) findContentView(R.id.desc_content);
        mIvMore = (ImageView) findContentView(R.id.iv_more);
        updateDescText();
    }

    private void onFilterClick(View view) {
        ClickTracker.onClick(view);
        showFilterDialog();
    }

    /**
     * A null item is ignored. Otherwise the detail screen gets the lecture id and a result handler
     * with an empty body.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SLecture item = mAdapter.getItem(position);
        if (item != null) {
            CourseDetailV3Activity.Companion.start(getActivity(), item.id, HistoryCourseActivity::onCourseDetailResult);
        }
    }

    private void onDescClick(View view) {
        ClickTracker.onClick(view);
        showFilterDialog();
    }

    private void onMoreClick(View view) {
        ClickTracker.onClick(view);
        showFilterDialog();
    }

    private static void onCourseDetailResult(int resultCode, Intent intent) {

    }


    private void onLecturesLoaded(int pageSize, RemarkListResponse response, Exception e) {
        // The indicator is hidden before the check, so a failed reply also clears it.
        hideLoading();
        boolean success = ResponseChecker.check(this.activityRef, response, e, "", false, true);
        if (success) {
            if (response.lectures != null) {
                // Each page is added after what is already held; nothing in this class removes
                // entries from mLectures.
                mLectures.addAll(response.lectures);
            }

            mAdapter.setNewData(mLectures);
            updateEmptyView();
            // Any empty or missing page marks the end. For example, a reply with 0 lectures passes
            // true and a reply with 20 passes false, whatever pageSize is.
            mListRefresher.setLoaded(true, response.lectures == null || response.lectures.size() == 0, pageSize);
        } else {
            // A failed request is reported as not loaded and as having no more data.
            mListRefresher.setLoaded(false, true, pageSize);
        }
    }

    /**
     * Single entry point used by every reload trigger; it fetches whatever page the refresher
     * holds.
     */
    private static void refreshData(HistoryCourseActivity self) {
        self.loadCurrentPage();
    }

    private void loadCurrentPage() {
        this.requestLectures(mListRefresher.pageIndex, mListRefresher.pageSize);
    }

    private void requestLectures(int pageIndex, int pageSize) {
        String lectureTypeNew = (filterLessonType == null ? "" : filterLessonType.toString());
        showLoading();
        // pageSize is captured so the callback reports the size that was asked for, not a later
        // value.
        CommonServices.courseService.getLectures(lectureTypeNew, filterSubjectID, filterTerm, filterLessonNumber, filterStartDate, filterEndDate, pageIndex, pageSize, (response, e) -> onLecturesLoaded(pageSize, response, e));
    }

    private void showFilterDialog() {
        // Rebuilt on every open, so the dialog shows the fields as they stand now.
        CourseFilterDialog.FilterCriteria criteria = new CourseFilterDialog.FilterCriteria(filterGradeId, filterLessonType, filterSubjectID, filterClassID, filterSelectGroupId, filterTerm, filterLessonNumber, filterLessonName, "", "", filterStartDate, filterEndDate, eArrangeCourseSourseType.all);
        filterDialog.applyCriteria(criteria);
        filterDialog.show();
    }

    private void updateDescText() {
        String startDateStr = DateUtils.formatter.formatShort(filterStartDate);
        String endDateStr = DateUtils.formatter.formatShort(filterEndDate);
        // Built as the short form of the start date, a hyphen, the short form of the end date, two
        // tabs, then the label string.
        String descStr = startDateStr + "-" + endDateStr + "\t\t" + ResourceUtils.getString(R.string.description_k_jie);
        mTvDesc.setText(descStr);
    }

    private void updateEmptyView() {
        // The description is refreshed only when there are results. After new filters are applied,
        // it changes with the first load that returns lectures.
        if (mLectures == null || mLectures.size() == 0) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
            updateDescText();
        }
    }
}
