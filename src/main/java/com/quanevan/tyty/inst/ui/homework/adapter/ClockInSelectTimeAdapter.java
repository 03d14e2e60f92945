/*
 * Binds each row of a list of date ranges into a period label and a day-count label. Each row is a
 * map holding "startDay" and "endDay" strings. Both dates drop the year when they fall in the same
 * year and use a two-digit year otherwise. Only the last row computes its length from its own two
 * dates; every earlier row shows a fixed 30. The showEmpty flag and the last row's length decide
 * whether two placeholder views appear.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.util.List;
import java.util.Map;

import resource.ResourceUtils;
import utils.DateUtils2;

public class ClockInSelectTimeAdapter extends BaseQuickAdapter<Map<String, String>, BaseViewHolder> {
    /**
     * Set once by the constructor; when true, rows whose two dates share a year reveal the
     * tv_empty view.
     */
    private boolean showEmpty = false;
    public ClockInSelectTimeAdapter(@Nullable List<Map<String, String>> data, boolean showEmpty) {
        super(R.layout.clock_in_select_time_item_layout, data);
        this.showEmpty = showEmpty;
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, String> item) {
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvDay = helper.getView(R.id.tv_day);
        TextView emptyView = helper.getView(R.id.tv_empty);
        TextView emptyDay = helper.getView(R.id.tv_empty_day);

        // when both days fall in the same year the year is left out of the dates
        boolean sameYear = DateUtils2.isSameYear(item.get("startDay"), item.get("endDay"));

        String strStartTime = DateUtils.instance.format(item.get("startDay"), sameYear ? "MM.dd" : "yy.MM.dd");
        String strEndTime = DateUtils.instance.format(item.get("endDay"), sameYear ?  "MM.dd" : "yy.MM.dd");

        // Both placeholders are reset first because recycled holders keep whatever visibility a
        // previous row left on them.
        emptyView.setVisibility(View.GONE);
        emptyDay.setVisibility(View.GONE);
        if (sameYear && showEmpty){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }

        // Start and end use the same pattern, so the two halves of the hyphenated label always
        // show or omit the year together.
        tvTime.setText(strStartTime + "-" + strEndTime);
        // Only the final row gets a computed length; all earlier rows are labelled as full 30-day
        // spans.
        if (helper.getAdapterPosition() == getData().size()-1) {
            int mutualDays = DateUtils.instance.daysBetween(item.get("startDay"), item.get("endDay"));
            // One is added to daysBetween so both ends count; if daysBetween returns 6 the row
            // shows 7 and, being under 10, reveals tv_empty_day.
            if (mutualDays +1< 10){
                emptyDay.setVisibility(View.VISIBLE);
            }else {
                emptyDay.setVisibility(View.GONE);
            }
            tvDay.setText( (mutualDays+1) + ResourceUtils.getString(R.string.description_tian));
        } else {
            tvDay.setText("30" + ResourceUtils.getString(R.string.description_tian));
        }
    }
}
