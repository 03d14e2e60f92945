/*
 * Binds a list of SCourseArgu items to rows that show a coloured lecture-type tag, the title and a
 * delete control. It also manages a footer with an add row and a clear link. Callers attach the
 * footer through addFooter first, which caches the footer views in fields. refreshAddButton then
 * compares the data size with a cap to switch the add row between its enabled and disabled looks,
 * and hides the clear link when nothing is listed.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;
import com.ruffian.library.widget.RTextView;

import java.util.List;

import resource.ResourceUtils;

public class BookOffLineAdapter extends BaseQuickAdapter<SCourseArgu, BaseViewHolder> {
    public TextView addTextView, clearTextView;
    private ImageView addTimeBtn;
    /**
     * offlineColor and enabledColor are read from the same theme colour resource.
     */
    private final int disabledColor, enabledColor, offlineColor, oneToOneColor;

    public BookOffLineAdapter(List<SCourseArgu>  data) {
        super(R.layout.item_book_schedule_course, data);
        this.offlineColor = ResourceUtils.getColor(R.color.ls_color_theme);
        this.oneToOneColor = ResourceUtils.getColor(R.color.ls_color_yellow_new);
        this.disabledColor = ResourceUtils.getColor(R.color.ls_color_light);
        this.enabledColor = ResourceUtils.getColor(R.color.ls_color_theme);
    }

    /**
     * Must run before refreshAddButton, which dereferences the footer views cached here; returns
     * the footer position reported by addFooterView.
     */
    public int addFooter(View footerView, String text) {
        addTextView = footerView.findViewById(R.id.tv_add);
        addTextView.setText(text);
        addTimeBtn = footerView.findViewById(R.id.add_time_btn);
        clearTextView = footerView.findViewById(R.id.tv_clear);
        return super.addFooterView(footerView);
    }

    public void refreshAddButton(int countMax) {
        // The check is inclusive: with countMax 3, two items leave the add row enabled and a third
        // disables it.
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
    protected void convert(BaseViewHolder helper, SCourseArgu item) {
        RTextView tv = (RTextView) helper.getView(R.id.tv_course_tag);
        tv.setText(item.lectureType.getTypeName());
        // Only the offline and one-to-one live types get colours set here; any other type leaves
        // the text and border colours untouched.
        if (item.lectureType == eLectureType.offline) {
            tv.setTextColor(offlineColor);
            tv.getHelper().setBorderColorNormal(offlineColor);
        } else if (item.lectureType == eLectureType.one_to_one_live) {
            tv.setTextColor(oneToOneColor);
            tv.getHelper().setBorderColorNormal(oneToOneColor);
        }
        helper.setText(R.id.tv_course_title, item.title);
        helper.addOnClickListener(R.id.tv_time_item_del);
    }
}
