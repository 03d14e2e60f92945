/*
 * Binds the right side of the check-in details list, where each outer row owns its own nested
 * horizontal RecyclerView. Type 1 rows hold a strip of dates through ClockInDayAdapter. Type 0
 * rows hold a strip of one student's daily results through ClockInHistoryAdapter. The history
 * cells turn each day's status string into a coloured label and switch to the description_wwc
 * label once isPastDate reports the date as past.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.media.model.eTaskStatus;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import resource.ResourceUtils;
import com.quanevan.tyty.common.tools.DateUtils;
import utils.DateUtils2;

/**
 * 打卡详情列表右侧adapter
 */
public class ClockInDetailsRightAdapter extends BaseMultiItemQuickAdapter<AssignmentReportResponse.UserAssignmentReportsDTO, BaseViewHolder> {
    /**
     * Passed unchanged to every ClockInHistoryAdapter created in convert.
     */
    private boolean historyFlag;

    public ClockInDetailsRightAdapter(@Nullable List<AssignmentReportResponse.UserAssignmentReportsDTO> data, boolean isToday) {
        super(data);
        addItemType(0, R.layout.clock_in_details_item_content_layout);
        addItemType(1, R.layout.clock_in_details_title_days_item_layout);
        historyFlag = isToday;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentReportResponse.UserAssignmentReportsDTO item) {
        // Branches on the holder's view type (1 is the date strip) rather than on item.type,
        // unlike the left and ranking adapters.
        if (helper.getItemViewType()==1){
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            // A new layout manager and nested adapter are created on every bind, so nothing from
            // the item a recycled holder showed before is carried over.
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            ClockInDayAdapter dayAdapter = new ClockInDayAdapter(null);
            recyclerView.setAdapter(dayAdapter);
            // item.dates supplies the column dates shown above the history cells.
            dayAdapter.setNewData(item.dates);
        }else {
            RecyclerView recyclerView = helper.getView(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            ClockInHistoryAdapter historyAdapter = new ClockInHistoryAdapter(null,historyFlag);
            recyclerView.setAdapter(historyAdapter);
            // reverse a copy so that rebinding the same item keeps the order
            List<AssignmentReportResponse.HistorysDTO> histories = new ArrayList<>(item.histories);
            Collections.reverse(histories);
            historyAdapter.setNewData(histories);
        }
    }

    private static class ClockInDayAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ClockInDayAdapter(@Nullable List<String> data) {
            super(R.layout.clock_in_day_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String day) {
            TextView tvDay = helper.getView(R.id.tv_day);
            // Dates in the current year use the pattern without a year; other dates use the
            // pattern with a two-digit yy year.
            tvDay.setText(DateUtils.instance.format(day, DateUtils2.isThisYear(day) ? "MM月dd日" : "yy年MM月dd日"));
        }
    }

    private static class ClockInHistoryAdapter extends BaseQuickAdapter<AssignmentReportResponse.HistorysDTO, BaseViewHolder> {
        private boolean historyFlag;

        public ClockInHistoryAdapter(@Nullable List<AssignmentReportResponse.HistorysDTO> data, boolean isToday) {
            super(R.layout.clock_in_history_item_layout, data);
            historyFlag = isToday;
        }

        @Override
        protected void convert(BaseViewHolder helper, AssignmentReportResponse.HistorysDTO item) {
            TextView tvState = helper.getView(R.id.tv_state);
            TextView tvBu = helper.getView(R.id.tv_bu);
            // Reset to INVISIBLE first because a recycled cell would otherwise keep the marker
            // from a previous day. It shows only when hasSupportStatus is exactly "1".
            tvBu.setVisibility(View.INVISIBLE);
            if (TextUtils.equals(item.hasSupportStatus, "1")) {
                tvBu.setVisibility(View.VISIBLE);
            }
            // assignmentStatus is a string matched against eTaskStatus values through toString. An
            // empty or null status shows "-" in list_header_text_color.
            if (TextUtils.isEmpty(item.assignmentStatus)) {
                tvState.setText("-");
                ResourceUtils.setTextColorRes(tvState, R.color.list_header_text_color);
            } else if (TextUtils.equals(item.assignmentStatus, eTaskStatus.no_start.toString())) {
                String status = ResourceUtils.getString(R.string.description_wks);
                ResourceUtils.setTextColorRes(tvState, R.color.ls_new_color_yellow);
                // Dates are read as yyyy-MM-dd; a not-started day that isPastDate reports as past
                // is relabelled description_wwc in red.
                if (DateUtils2.isPastDate(item.date, "yyyy-MM-dd")) {
                    status = ResourceUtils.getString(R.string.description_wwc);
                    ResourceUtils.setTextColorRes(tvState, R.color.ls_color_red_100);
                }
                tvState.setText(status);
            } else if (TextUtils.equals(item.assignmentStatus, eTaskStatus.doing.toString())) {
                String status = ResourceUtils.getString(R.string.description_jxz);
                ResourceUtils.setTextColorRes(tvState, R.color.ls_color_theme_blue);
                if (DateUtils2.isPastDate(item.date, "yyyy-MM-dd")) {
                    status = ResourceUtils.getString(R.string.description_wwc);
                    ResourceUtils.setTextColorRes(tvState, R.color.ls_color_red_100);
                }
                try {
                    // Finished subtasks are the sum of four counters. Example: done 2, checked 1,
                    // noComment 0 and commented 1 with total "5" shows the status, a line break
                    // and "4/5". A counter that fails to parse, or a sum of 0, leaves only the
                    // status.
                    int finished = Integer.parseInt(item.subTaskDoneCount) + Integer.parseInt(item.subTaskCheckedCount) + Integer.parseInt(item.subTaskNoCommentCount) + Integer.parseInt(item.subTaskCommentedCount);
                    if (finished > 0)
                        tvState.setText(status + "\n" + finished + "/" + item.subTaskTotalCount);
                    else
                        tvState.setText(status);
                } catch (Exception ignore) {
                    tvState.setText(status);
                }
            } else {
                // Every other non-empty status, including values not listed above, is shown as
                // title_w_cheng in green.
                ResourceUtils.setText(tvState, R.string.title_w_cheng);
                ResourceUtils.setTextColorRes(tvState, R.color.ls_color_green);
            }
        }
    }
}
