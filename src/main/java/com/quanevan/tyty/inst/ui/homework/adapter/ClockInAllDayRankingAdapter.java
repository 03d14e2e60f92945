/*
 * Binds the all-days ranking list: type 1 rows are a header that can show an empty-list
 * placeholder, and type 0 rows are ranked students. The rank comes from the holder's adapter
 * position, not from the item, so the data must already be in ranking order. The first ranked row
 * is expected at position 1.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.AssignmentReportResponse;
import com.quanevan.tyty.inst.R;

import java.math.RoundingMode;
import java.util.List;

import resource.ResourceUtils;
import number.NumberUtils;

/**
 * 打卡排名adapter
 */
public class ClockInAllDayRankingAdapter extends BaseMultiItemQuickAdapter<AssignmentReportResponse.UserAssignmentReportsDTO, BaseViewHolder> {

    public ClockInAllDayRankingAdapter(List<AssignmentReportResponse.UserAssignmentReportsDTO> data) {
        super(data);
        addItemType(1, R.layout.clock_in_all_day_ranking_title_item_layout);
        addItemType(0, R.layout.clock_in_all_day_ranking_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssignmentReportResponse.UserAssignmentReportsDTO item) {
        if (item.type == 0) {
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            // Positions 1 to 3 show a medal icon and hide the number. Every other type 0 row hides
            // the icon with INVISIBLE, keeping its space, and shows the number.
            iv_icon.setVisibility(helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 2 || helper.getAdapterPosition() == 3 ? View.VISIBLE : View.INVISIBLE);
            TextView tv_number = helper.getView(R.id.tv_number);
            tv_number.setVisibility(helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 2 || helper.getAdapterPosition() == 3 ? View.INVISIBLE : View.VISIBLE);
            if (helper.getAdapterPosition() == 1) {
                ResourceUtils.setImage(iv_icon, R.drawable.iv_clock_in_ranking_one);
            } else if (helper.getAdapterPosition() == 2) {
                ResourceUtils.setImage(iv_icon, R.drawable.iv_clock_in_ranking_tow);
            } else if (helper.getAdapterPosition() == 3) {
                ResourceUtils.setImage(iv_icon, R.drawable.iv_clock_in_ranking_thr);
            } else {
                // The printed rank is the adapter position itself, so the row at position 4 shows
                // "4".
                tv_number.setText(helper.getAdapterPosition() + "");
            }

            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getShowName());
            TextView tvProgress = helper.getView(R.id.tv_progress);
            // progressing is rounded to 2 places, half up.
            tvProgress.setText(NumberUtils.formatRounded(item.progressing, 2, RoundingMode.HALF_UP));
            TextView tvDays = helper.getView(R.id.tv_days);
            // Days are userTotalTaskDoneCount followed by the description_tian string.
            tvDays.setText(item.userTotalTaskDoneCount + ResourceUtils.getString(R.string.description_tian));
        } else if (item.type == 1) {
            ViewGroup ll_empty_item = helper.getView(R.id.ll_empty_item);
            // The placeholder inside the header appears only when that item's isEmptyList flag is
            // set.
            ll_empty_item.setVisibility(item.isEmptyList ? View.VISIBLE : View.GONE);
        }
    }
}
