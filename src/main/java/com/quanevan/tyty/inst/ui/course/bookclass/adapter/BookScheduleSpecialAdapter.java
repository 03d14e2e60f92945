/*
 * Lists individual ArrangeTime slots, each row showing a start-end time and its lecture date,
 * under a footer with an add row and a clear link. addFooter also wires the clear link to drop all
 * items. refreshAddButton still has to be called by the owner after data changes to recolour the
 * add row and to hide or show the link.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.dialog.PickScheduleCourseTime;

import java.util.List;

import resource.ResourceUtils;
import tracking.ClickTracker;

public class BookScheduleSpecialAdapter extends BaseQuickAdapter<ArrangeTime, BaseViewHolder> {
    public TextView addTextView, clearTextView;
    private ImageView addTimeBtn;
    private final int disabledColor = ResourceUtils.getColor(R.color.ls_color_light),
            enabledColor = ResourceUtils.getColor(R.color.ls_color_theme);

    public BookScheduleSpecialAdapter(List<ArrangeTime> data) {
        super(R.layout.item_book_schedule_time, data);
    }

    public BookScheduleSpecialAdapter(int layoutResId, List<ArrangeTime> data) {
        super(layoutResId, data);
    }

    public int addFooter(View footerView, String text) {
        addTextView = footerView.findViewById(R.id.tv_add);
        addTextView.setText(text);
        addTimeBtn = footerView.findViewById(R.id.add_time_btn);
        clearTextView = footerView.findViewById(R.id.tv_clear);
        // Clicks on the clear link are recorded through ClickTracker before the data is replaced.
        clearTextView.setOnClickListener(this::onClearClicked);
        return super.addFooterView(footerView);
    }

    public void refreshAddButton(int countMax) {
        // With countMax 4, adding a fourth slot switches the add row to its disabled colour and
        // icon.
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
    protected void convert(BaseViewHolder helper, ArrangeTime item) {
        // Builds start-end text from the two times, each formatted by
        // PickScheduleCourseTime.formatTime.
        String time = String.format("%s-%s",
                PickScheduleCourseTime.formatTime(item.startTime),
                PickScheduleCourseTime.formatTime(item.endTime));
        helper.setText(R.id.tv_time_item, time);
        // A trailing space is appended to the formatted lecture date.
        helper.setText(R.id.tv_item_data, DateUtils.instance.formatDate(item.lectureDate,"" , false,false) +" ");
        helper.addOnClickListener(R.id.tv_time_item_del);
    }

    private void onClearClicked(View v) {
        ClickTracker.onClick(v);
        // Passes null to setNewData to drop the current items; the footer's add and clear state is
        // not refreshed here.
        setNewData(null);
    }
}
