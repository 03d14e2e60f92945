/*
 * Shows a list of date strings, one cell per day, highlighting one selected position and marking
 * the cell whose date is today. Convert compares the selection in selectedPosition with each
 * holder's adapter position, so any change needs a redraw. setSelectedPosition triggers that
 * redraw itself, while setSelectedPositionSilently and findTodayPosition only store the value.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;

import java.text.ParseException;
import java.util.List;

import resource.ResourceUtils;

/**
 * 打卡日期adapter
 */
public class ClockInActivitiesTimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Defaults to 0, so the first date is selected until a caller changes it.
     */
    private int selectedPosition;

    public ClockInActivitiesTimeAdapter(@Nullable List<String> data) {
        super(R.layout.cell_clock_in_activities_item_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String time) {
        try {
            View layout_to_day = helper.getView(R.id.layout_to_day);
            layout_to_day.setVisibility(DateUtils.instance.isToday(time)?View.VISIBLE:View.GONE);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        View layout_bg = helper.getView(R.id.layout_bg);
        ResourceUtils.setBackground(layout_bg, helper.getAdapterPosition() == selectedPosition ? R.drawable.ls_clock_in_activity_date_selected : R.drawable.ls_clock_in_activity_date_normal);

        TextView tv_day = helper.getView(R.id.tv_day);
        ResourceUtils.setTextColorRes(tv_day, helper.getAdapterPosition() == selectedPosition ? R.color.ls_new_color_main : R.color.ls_new_color_assist);
        // The day label uses the 1-based position, so the item at position 0 is shown as day 1 in
        // the description_d_tian_enq_s format.
        tv_day.setText(String.format(ResourceUtils.getString(R.string.description_d_tian_enq_s), helper.getAdapterPosition() + 1));

        TextView tv_time = helper.getView(R.id.tv_time);
        ResourceUtils.setTextColorRes(tv_time, helper.getAdapterPosition() == selectedPosition ? R.color.ls_new_color_main : R.color.ls_new_color_assist);
        // The date is parsed by DateUtils and shown as month.day, for example "03.07".
        tv_time.setText(DateUtils.instance.formatDate(DateUtils.instance.parseDate(time), "MM.dd"));
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Use this only when a redraw follows anyway; otherwise the highlight stays on the old cell
     * until those views are bound again.
     */
    public void setSelectedPositionSilently(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Scans the whole list and keeps the last date that is today, skipping dates that fail to
     * parse. If none matches, it returns the previous selection unchanged, and it never notifies
     * the adapter.
     */
    public int findTodayPosition(List<String> data) {
        for (int i = 0; i < data.size(); i++) {
            try {
                if (DateUtils.instance.isToday(data.get(i))) {
                    selectedPosition = i;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return selectedPosition;
    }
}
