/*
 * Renders groups of ArrangeTime slots, one row per ArrayList. Each row shows a time range taken
 * from the group's first slot and the group's dates formatted together. The footer's add row and
 * clear link are set up by addFooter and restyled by refreshAddButton, which compares the number
 * of groups, not slots, with the cap.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.PickScheduleCourseTime;

import java.util.ArrayList;
import java.util.List;

import coursetime.CourseTimeUtils;
import resource.ResourceUtils;

public class BookScheduleTimeAdapter extends BaseQuickAdapter<ArrayList<ArrangeTime>, BaseViewHolder> {
    public TextView addTextView, clearTextView;
    private ImageView addTimeBtn;
    private final int disabledColor = ResourceUtils.getColor(R.color.ls_color_light),
            enabledColor = ResourceUtils.getColor(R.color.ls_color_theme);

    /**
     * Each element of data is one group of slots; an empty group yields a row that is left
     * unbound.
     */
    public BookScheduleTimeAdapter(List<ArrayList<ArrangeTime>> data) {
        super(R.layout.item_book_schedule_time, data);
    }

    public BookScheduleTimeAdapter(int layoutResId, List<ArrayList<ArrangeTime>> data) {
        super(layoutResId, data);
    }

    public int addFooter(View footerView, String text) {
        addTextView = footerView.findViewById(R.id.tv_add);
        addTextView.setText(text);
        addTimeBtn = footerView.findViewById(R.id.add_time_btn);
        clearTextView = footerView.findViewById(R.id.tv_clear);
        return super.addFooterView(footerView);
    }

    public void refreshAddButton(int countMax) {
        if (getData().size() >= countMax) {
            addTextView.setTextColor(disabledColor);
            ResourceUtils.setImage(addTimeBtn, R.drawable.ls_cannot_add_course_price);
        } else {
            addTextView.setTextColor(enabledColor);
            ResourceUtils.setImage(addTimeBtn, R.drawable.icon_lesson_count_add);
        }
        clearTextView.setVisibility(getData().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrayList<ArrangeTime> item) {
        // An empty group has no first slot to read, so binding stops before any text or click
        // listener is set.
        if (item.isEmpty()) {
            return;
        }
        // The time text comes from the first slot alone; the other slots in the group add only
        // their dates, through formatDates.
        ArrangeTime arrangeTime = item.get(0);
        String time = String.format("%s-%s",
                PickScheduleCourseTime.formatTime(arrangeTime.startTime),
                PickScheduleCourseTime.formatTime(arrangeTime.endTime));

        helper.setText(R.id.tv_time_item, time);
        helper.setText(R.id.tv_item_data, CourseTimeUtils.formatDates(item));
        // Both the delete control and the ll_value area report clicks through the adapter's child
        // click listener.
        helper.addOnClickListener(R.id.tv_time_item_del)
                .addOnClickListener(R.id.ll_value);
    }
}
