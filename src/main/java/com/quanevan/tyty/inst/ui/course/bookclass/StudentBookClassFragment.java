/*
 * Shows a student's reservations for one calendar day as a paged list with pull-to-refresh and
 * load-more. initView inflates the layout, wires the calendar, refresh layout and adapter, and
 * creates a filter presenter whose callbacks (updateFilter, onToggle) write back into the shared
 * filter fields. loadData picks the upcoming-reservation query when the selected day has not yet
 * ended, and the history query otherwise. Both responses pass through onLoadFailed and then
 * onReservationListLoaded, which fills the list the adapter renders. pageOffset is shared by
 * reloadData, loadData and the failure path, so reloadData must set it before calling startLoad.
 */
package com.quanevan.tyty.inst.ui.course.bookclass;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.bookclass.ReservationBeanBase;
import com.quanevan.service.social.model.bookclass.eReservationStatus;
import com.quanevan.service.social.model.bookclass.response.ReservationHistoryListResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationListBaseResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationListResponse;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BCStudentListAdapter;
import com.quanevan.tyty.inst.ui.course.timetable.adapter.WrapContentLinearLayoutManager;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoConstraintLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import bookfilter.BookClassFilterCallback;
import bookfilter.BookClassPresenter;

import utils.DateUtils2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 学生预约上课
 */
public class StudentBookClassFragment extends BookClassBaseFragment implements OnRefreshLoadMoreListener, BookClassFilterCallback {

    //列表相关属性开始
    private RecyclerView recyclerView;
    private TextView emptyView;
    private BCStudentListAdapter adapter;

    /**
     * Index of the first row requested; 0 marks a first-page load, which is the only case where
     * onReservationListLoaded clears old rows.
     */
    private int pageOffset;//查询时设置的偏移
    private final int pageSize = 20;//每次分页加载的数量
    /**
     * This same instance is handed to the adapter in refreshAdapter and is only cleared or
     * appended to, never reassigned.
     */
    private List<ReservationBeanBase> reservations = new ArrayList<>();

    private BookClassPresenter presenter;

    private BCStudentListAdapter.ItemClickListener itemClickListener = this::openTeacherDetail;


    public StudentBookClassFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        inflater().inflate(R.layout.bc_subview_student_list, this.contentLayout(), true);
        calendarLayout = (AutoConstraintLayout) findView(R.id.cl_calendar);
        calendarTitle = (TextView) findView(R.id.tv_calendar);
        calendarView = (LSCalendarView) findView(R.id.calendar_view);
        RTextView todayView = (RTextView) findView(R.id.tv_today);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_data);
        emptyView = (TextView) findView(R.id.tv_empty);

        // Posted because setupCalendar divides calendarView.getWidth() by 7, and the width is only
        // known after the view has been laid out.
        calendarView.post(this::setupCalendar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity()));
        refreshAdapter();
        calendarLayout.setOnClickListener(this);
        todayView.setOnClickListener(this);
        // Load-more stays off until a response returns a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        presenter = new BookClassPresenter(activity(), rootView(), this);

        // Builds the initial filter from the base fields; status is null and the date, classroom
        // and child arguments are empty.
        BookClassPresenter.ReservationParams params = new BookClassPresenter.ReservationParams(schoolId, null, lectureType, courseId, unitId, "", "", classId, keyword, "", "");
        presenter.init(params);
        // Any event 180 reloads from the first page; the payload is ignored.
        activity().registerEvent(180, this::onEvent);
    }

    @Override
    protected void loadData() {
        String selectDate = selectedDate();
        // A day whose last second has not passed yet uses the upcoming query. The end index is
        // inclusive: with pageOffset 40 and pageSize 20, rows 40 to 59 are requested.
        if (DateUtils2.isFuture(selectDate + " 23:59:59")) {
            CommonServices.reservationService.queryStudentReservationList(selectDate + " 00:00:00",
                    selectDate + " 23:59:59", pageOffset, pageOffset + pageSize - 1, courseId, classId, lectureType, this::onListResponse);
        } else {
            CommonServices.reservationService.queryReservationHistoryList(selectDate + " 00:00:00",
                    selectDate + " 23:59:59", pageOffset, pageOffset + pageSize - 1, courseId, classId, lectureType, "", this::onHistoryResponse);
        }
    }

    //列表相关方法

    /**
     * 查看老师详情
     */
    private void openTeacherDetail(ReservationBeanBase reservation) {
        if (reservation.getTeacher() != null) {
            BCDetailActivity.start(activity(), reservation.getTeacher().getID(), selectedDate());
        }
    }

    /**
     * 老师列表加载完成
     */
    private void onReservationListLoaded(ReservationListBaseResponse listResponse) {
        // Clearing only at offset 0 lets load-more append, while refresh replaces the rows.
        if (pageOffset == 0 && !reservations.isEmpty()) {
            reservations.clear();
        }
        if (listResponse != null && listResponse.getReservationCourseList() != null) {
            // A full page of 20 enables load-more; a short page such as 7 disables it. A null
            // response or list leaves the load-more state unchanged.
            refreshLayout.setEnableLoadMore(listResponse.getReservationCourseList().size() == pageSize);
            reservations.addAll(listResponse.getReservationCourseList());
        }

        updateViewState();
    }

    /**
     * 刷新老师列表
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new BCStudentListAdapter(activity(), reservations, itemClickListener);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新 , 加载更多 重置数据
     *
     * @param isRefresh 是否为刷新
     */
    private void reloadData(final boolean isRefresh) {
        // Successive calls step the offset 0, 20, 40; a refresh always returns to 0.
        if (isRefresh) {
            pageOffset = 0;
        } else {
            pageOffset += pageSize;
        }
        startLoad(true);
    }

    /**
     * Both branches rebind the adapter, end both refresh states and hide loading; they differ only
     * in whether the empty text is shown.
     */
    private void updateViewState() {
        if (reservations.isEmpty()) {
            refreshAdapter();
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            emptyView.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            emptyView.setVisibility(View.GONE);
            refreshAdapter();
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            hideLoading();
        }
    }

    //日历相关方法
    private void setupCalendar() {
        initCalendar();
        // Splits the measured width into seven equal day cells.
        calendarView.setItemViewWith(calendarView.getWidth() / 7);
        calendarView.setItemViewMargin(0);
        updateCalendarDate();//更新日历显示的日期
        calendarView.setOnClickItemListener(this::onDayClick);
    }

    /**
     * Stores only school, lecture type, course, unit, class and keyword; status, dates,
     * classroomId and showChild are ignored, and no reload is started here.
     */
    @Override
    public void updateFilter(String schoolId, eReservationStatus status, eLectureType lectureType, String courseId, String unitId, String startDate, String endDate, String classId, String keyword, String classroomId, String showChild) {
        this.schoolId = schoolId;
        this.lectureType = lectureType;
        this.courseId = courseId;
        this.unitId = unitId;
        this.classId = classId;
        this.keyword = keyword;
    }

    /**
     * Rebuilds the params from the current fields, so filter changes made through updateFilter
     * reach the presenter before it opens.
     */
    public void requestBookClass() {
        BookClassPresenter.ReservationParams params = new BookClassPresenter.ReservationParams(schoolId, null, lectureType, courseId, unitId, "", "", classId, keyword, "", "");
        presenter.setParams(params);
        presenter.open(1);
    }

    @Override
    public void onToggle(boolean isOn) {
        // Shows the loading indicator while the presenter reports on and hides it when off.
        if (isOn) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void onDayClick(String day, int dDay) {
        selectDate(day);
    }

    private void onEvent(int event, Object b) {
        reloadData(true);
    }

    private void onListResponse(ReservationListResponse r, Exception e) {
        if (onLoadFailed(e)) {
            return;
        }
        onReservationListLoaded(r);
    }

    private void onHistoryResponse(ReservationHistoryListResponse r, Exception e) {
        if (onLoadFailed(e)) {
            return;
        }
        onReservationListLoaded(r);
    }

    /**
     * On a failed query, keeps the current rows, steps a load-more back to the previous page and
     * ends the refresh state. Returns true when the query failed.
     */
    private boolean onLoadFailed(Exception e) {
        // A null exception means success, and the caller goes on to process the response.
        if (e == null) {
            return false;
        }
        // Undoes the step made by reloadData(false): a failed load-more at 40 returns to 20, so
        // the next attempt asks for 40 again.
        if (pageOffset > 0) {
            pageOffset -= pageSize;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        hideLoading();
        return true;
    }

    //刷新事件回调
    @Override
    public void onRetry() {
        reloadData(true);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and retry both restart from the first page; load-more advances one page.
        reloadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        reloadData(false);
    }
}
