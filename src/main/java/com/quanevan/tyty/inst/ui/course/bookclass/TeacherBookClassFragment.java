/*
 * Shows the reservations for one calendar day as a paged list with pull-to-refresh and load-more,
 * optionally narrowed to one teacher. It follows the same path as the student list: reloadData
 * sets pageOffset, the chosen query runs, and onReservationListLoaded or onListFailed updates the
 * shared list and the refresh state. setTeacherId and clearTeacherFilter change teacherId and
 * reload from the first page. It also caches a reservation detail together with the day it was
 * fetched for. getReservationId answers from this cache when the day still matches and queries
 * again otherwise; initView prefetches it without a callback.
 */
package com.quanevan.tyty.inst.ui.course.bookclass;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.bookclass.ReservationBeanBase;
import com.quanevan.service.social.model.bookclass.ReservationDetailBean;
import com.quanevan.service.social.model.bookclass.response.ReservationDetailResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationHistoryListResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationListBaseResponse;
import com.quanevan.service.social.model.bookclass.response.ReservationListResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BCListAdapter;
import com.quanevan.tyty.inst.ui.course.timetable.adapter.WrapContentLinearLayoutManager;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoConstraintLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import callback.Callback;

import java.util.ArrayList;
import java.util.List;

import utils.DateUtils2;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 预约上课Fragment
 */
public class TeacherBookClassFragment extends BookClassBaseFragment implements OnRefreshLoadMoreListener {

    //列表相关属性开始
    private RecyclerView recyclerView;
    private TextView emptyView;
    private BCListAdapter adapter;

    /**
     * Set only in handleReservationDetail, together with reservationDetailDate, so the two always
     * describe the same day.
     */
    private ReservationDetailBean reservationDetail;//请求预定id的方法选择老师会用到
    /**
     * Compared with selectedDate() in getReservationId so that a detail cached for another day is
     * never returned.
     */
    private String reservationDetailDate;//缓存的预约详情所对应的日期
    /**
     * Index of the first row requested; 0 marks a first-page load, which is the only case where
     * rows are cleared before new ones are added.
     */
    private int pageOffset;//查询时设置的偏移
    private final int pageSize = 20;//每次分页加载的数量
    /**
     * This same instance is handed to the adapter and is only cleared or appended to, never
     * reassigned.
     */
    private List<ReservationBeanBase> reservations = new ArrayList<>();

    private BCListAdapter.ItemClickListener itemClickListener = this::openTeacherDetail;


    public TeacherBookClassFragment(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        inflater().inflate(R.layout.bc_subview_list, this.contentLayout(), true);
        calendarLayout = (AutoConstraintLayout) findView(R.id.cl_calendar);
        calendarTitle = (TextView) findView(R.id.tv_calendar);
        calendarView = (LSCalendarView) findView(R.id.calendar_view);
        RTextView todayView = (RTextView) findView(R.id.tv_today);
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_data);
        emptyView = (TextView) findView(R.id.tv_empty);

        // Posted so that calendarView.getWidth() is measured before it is divided into seven day
        // cells.
        calendarView.post(this::setupCalendar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity()));
        refreshAdapter();
        calendarLayout.setOnClickListener(this);
        todayView.setOnClickListener(this);
        // Load-more stays disabled until a response returns a full page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        //预先获取预约详情
        loadReservationDetail(null);
        // Any event 180 reloads the list from the first page; the payload is ignored.
        activity().registerEvent(180, this::onEvent);
    }

    @Override
    protected void loadData() {
        String selectDate = selectedDate();
        // Upcoming days use queryReservationList, which takes no lecture type; past days use the
        // history query with lectureType. Both pass teacherId and an inclusive range, for example
        // rows 20 to 39 at pageOffset 20.
        if (DateUtils2.isFuture(selectDate + " 23:59:59")) {
            CommonServices.reservationService.queryReservationList(selectDate + " 00:00:00",
                    selectDate + " 23:59:59", pageOffset, pageOffset + pageSize - 1, courseId, classId, this.teacherId, this::onListResponse);
        } else {
            CommonServices.reservationService.queryReservationHistoryList(selectDate + " 00:00:00",
                    selectDate + " 23:59:59", pageOffset, pageOffset + pageSize - 1, courseId, classId, lectureType, this.teacherId, this::onHistoryResponse);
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
        // Clearing only at offset 0 makes load-more append, while refresh replaces the rows.
        if (pageOffset == 0 && !reservations.isEmpty()) {
            reservations.clear();
        }
        if (listResponse != null && listResponse.getReservationCourseList() != null) {
            // Exactly 20 rows keeps load-more on, and fewer rows turn it off. A null response
            // leaves the load-more state as it was.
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
            adapter = new BCListAdapter(activity(), reservations, itemClickListener);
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
        // Offsets step 0, 20, 40 on load-more; any refresh resets to 0.
        if (isRefresh) {
            pageOffset = 0;
        } else {
            pageOffset += pageSize;
        }
        startLoad(true);
    }

    private void updateViewState() {
        // Both branches rebind the adapter and end both refresh states; only the empty text's
        // visibility differs.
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
        calendarView.setItemViewWith(calendarView.getWidth() / 7);
        calendarView.setItemViewMargin(0);
        updateCalendarDate();//更新日历显示的日期
        calendarView.setOnClickItemListener(this::onDayClick);
    }

    public void setTeacherId(String teacherId) {
        // A null or empty id means no teacher filter, as hasTeacherFilter shows; the reload starts
        // from the first page.
        this.teacherId = teacherId;
        //重新加载
        reloadData(true);
    }

    /**
     * 清除老师筛选的条件
     */
    public void clearTeacherFilter() {
        this.teacherId = null;
        //重新加载
        reloadData(true);
    }

    private void onDayClick(String day, int dDay) {
        selectDate(day);
    }

    //反向获id操作

    /**
     * 返回已缓存的预定id，没有时再请求
     */
    public void getReservationId(Callback<String> callback) {
        // Answers from the cache only when a detail exists and was fetched for the currently
        // selected day; changing days forces a new query.
        if (reservationDetail != null && TextUtils.equals(reservationDetailDate, selectedDate())) {
            if (callback != null) {
                callback.onResult(reservationDetail.getReservationId());
            }
        } else {
            loadReservationDetail(callback);
        }
    }

    private void loadReservationDetail(Callback<String> callback) {
        // Accounts that are not teachers never query, and a non-null callback receives an empty
        // string.
        if (AppConfig.account.isTeacher()) {
            String selectDate = selectedDate();
            // Looks up the current user's reservation for the start of the selected day.
            CommonServices.reservationService.queryReservationDetail(AppConfig.account.user.userId, selectDate + " 00:00:00", (r, ex) -> handleReservationDetail(callback, r, ex));
        } else {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    private void handleReservationDetail(Callback<String> callback, ReservationDetailResponse r, Exception e) {
        // A response with no reservation course, including a null response, leaves any earlier
        // cache in place and reports an empty string.
        if (r != null && r.getReservationCourse() != null) {
            this.reservationDetail = r.getReservationCourse();
            this.reservationDetailDate = selectedDate();
            if (callback != null) {
                callback.onResult(reservationDetail.getReservationId());
            }
        } else {
            if (callback != null) {
                callback.onResult("");
            }
        }
    }

    public boolean hasTeacherFilter() {
        return !TextUtils.isEmpty(teacherId);
    }

    private void onEvent(int event, Object b) {
        reloadData(true);
    }

    private void onListResponse(ReservationListResponse r, Exception e) {
        if (e != null) {
            onListFailed();
            return;
        }
        onReservationListLoaded(r);
    }

    private void onHistoryResponse(ReservationHistoryListResponse r, Exception e) {
        if (e != null) {
            onListFailed();
            return;
        }
        onReservationListLoaded(r);
    }

    private void onListFailed() {
        // Rolls back the step of a failed load-more, for example 40 back to 20, so that retrying
        // requests the same page again.
        if (pageOffset > 0) {
            pageOffset -= pageSize;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        hideLoading();
    }

    //刷新事件回调
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        reloadData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more moves to the next page, while pull-to-refresh returns to the first page.
        reloadData(false);
    }


}
