/*
 * Binds the left side of the check-in details list. Type 0 rows show a student's name, completed
 * days and progress, and type 1 title rows are inflated but not bound with any data.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.tyty.inst.R;

import java.math.RoundingMode;
import java.util.List;

import number.NumberUtils;

/**
 * 打卡详情列表左侧adapter
 */
public class ClockInDetailsLeftAdapter extends BaseMultiItemQuickAdapter<AssignmentReportResponse.UserAssignmentReportsDTO, BaseViewHolder> {

    public ClockInDetailsLeftAdapter(@Nullable List<AssignmentReportResponse.UserAssignmentReportsDTO> data) {
        super(data);
        addItemType(0, R.layout.clock_in_details_item_layout);
        addItemType(1, R.layout.clock_in_details_title_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentReportResponse.UserAssignmentReportsDTO item) {
        if (item.type == 0) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getShowName());
            TextView tvDays = helper.getView(R.id.tv_days);
            tvDays.setText(item.userTotalTaskDoneCount);
            TextView tvProgress = helper.getView(R.id.tv_progress);
            // Same rounding as the ranking list: two decimal places, half up.
            tvProgress.setText(NumberUtils.formatRounded(item.progressing, 2, RoundingMode.HALF_UP));
        }
    }
}
