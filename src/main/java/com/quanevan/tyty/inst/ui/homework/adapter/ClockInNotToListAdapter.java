/*
 * Lists the students who have not checked in for the ranking view, binding only each one's display
 * name into a single-layout row.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.tyty.inst.R;

import java.util.List;

/**
 * 打卡排名未打卡adapter
 */
public class ClockInNotToListAdapter extends BaseQuickAdapter<AssignmentReportResponse.UserAssignmentReportsDTO, BaseViewHolder> {
    public ClockInNotToListAdapter(@Nullable List<AssignmentReportResponse.UserAssignmentReportsDTO> data) {
        super(R.layout.clock_in_ranking_unclock_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentReportResponse.UserAssignmentReportsDTO item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // The row's only data is getShowName; no other field of the report item is used.
        tvName.setText(item.getShowName());
    }
}
