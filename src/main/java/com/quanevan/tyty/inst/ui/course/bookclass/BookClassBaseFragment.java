package com.quanevan.tyty.inst.ui.course.bookclass;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.LSCalendarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.autolayout.AutoConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import viewstack.ContentItem;

/**
 * A booking page: a week strip of days over the classes of the selected day. The title opens a
 * date picker, "today" goes back to today; either reloads the list from its first page. The
 * filter fields are what the page's queries send.
 */
public abstract class BookClassBaseFragment extends ContentItem implements View.OnClickListener {
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private final BaseActivity activity;
    private FrameLayout content;
    private String selectedDate = DAY.format(new Date());

    protected AutoConstraintLayout calendarLayout;
    protected TextView calendarTitle;
    protected LSCalendarView calendarView;
    protected SmartRefreshLayout refreshLayout;

    protected String schoolId;
    protected String teacherId;
    protected String courseId;
    protected String unitId;
    protected String classId;
    protected String keyword;
    protected eLectureType lectureType;

    public BookClassBaseFragment(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View createView(ViewGroup container) {
        content = new FrameLayout(activity);
        return content;
    }

    @Override
    protected void onInit() {
        initView();
        startLoad(true);
    }

    /** Inflates the page into contentLayout() and binds its views. */
    protected void initView() {
    }

    /** Asks the server for the current page of the selected day. */
    protected abstract void loadData();

    protected void startLoad(boolean showLoading) {
        if (showLoading) {
            showLoading();
        }
        loadData();
    }

    protected BaseActivity activity() {
        return activity;
    }

    protected LayoutInflater inflater() {
        return LayoutInflater.from(activity);
    }

    protected ViewGroup contentLayout() {
        return content;
    }

    protected View rootView() {
        return content;
    }

    protected View findView(int id) {
        return content.findViewById(id);
    }

    protected void showLoading() {
        activity.showLoading();
    }

    protected void hideLoading() {
        activity.hideLoading();
    }

    /** The selected day, "yyyy-MM-dd". */
    public String selectedDate() {
        return selectedDate;
    }

    protected void initCalendar() {
        calendarView.setAdapter(new LSCalendarView.CalendarAdapter(activity));
        calendarView.setInitialDate(selectedDate);
    }

    /** Shows the selected day's month over the strip. */
    protected void updateCalendarDate() {
        calendarTitle.setText(selectedDate.substring(0, 7));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_today) {
            selectDate(DAY.format(new Date()));
        } else if (v.getId() == R.id.cl_calendar) {
            Calendar day = Calendar.getInstance();
            day.setTime(DAY.parse(selectedDate, new java.text.ParsePosition(0)));
            new DatePickerDialog(activity, (picker, year, month, dayOfMonth) ->
                    selectDate(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)),
                    day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /** Moves to the day and reloads its classes from the first page. */
    public void selectDate(String date) {
        selectedDate = date;
        calendarView.setInitialDate(date);
        updateCalendarDate();
        refreshLayout.autoRefresh();
    }
}
