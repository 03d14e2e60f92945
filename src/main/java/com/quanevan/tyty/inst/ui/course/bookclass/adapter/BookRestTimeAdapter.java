/*
 * Shows ReserveCourseTime entries as rows holding a formatted rest time range and a delete
 * control, under a footer whose add row and clear link reflect how many entries exist. addFooter
 * caches the footer views that refreshAddButton later restyles, so it has to be called first.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.bookclass.ReserveCourseTime;
import com.quanevan.tyty.inst.R;

import java.util.List;

import coursetime.CourseTimeUtils;
import resource.ResourceUtils;

public class BookRestTimeAdapter extends BaseQuickAdapter<ReserveCourseTime, BaseViewHolder> {
    public TextView addTextView, clearTextView;
    private ImageView addTimeBtn;
    private final int disabledColor = ResourceUtils.getColor(R.color.ls_color_light),
            enabledColor = ResourceUtils.getColor(R.color.ls_color_theme);

    public BookRestTimeAdapter(@Nullable List<ReserveCourseTime> data) {
        super(R.layout.item_book_batch_schedule_time, data);
    }

    /**
     * Lets a caller supply a different row layout; convert still expects tv_item_data and
     * tv_time_item_del in it.
     */
    public BookRestTimeAdapter(int layoutResId, @Nullable List<ReserveCourseTime> data) {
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
        // The size check is inclusive, so reaching countMax already disables adding; an empty list
        // also hides the clear link below.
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
    protected void convert(BaseViewHolder helper, ReserveCourseTime item) {
        // The row text is the range that CourseTimeUtils.formatTimeRange builds from the rest
        // start and end times.
        helper.setText(R.id.tv_item_data, CourseTimeUtils.formatTimeRange(item.getRestStartTime(),
                item.getRestEndTime()));
        helper.addOnClickListener(R.id.tv_time_item_del);
    }
}
