/*
 * Binds a Unit to a cell_list_unit_book_word row. A selected unit gets white text on a rounded
 * fill; any other unit gets black text and no background.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import adapter.AdapterCallback;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.service.media.model.Unit;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class StudyListRvItem implements AdapterCallback<Unit, StudyListRvItem.StudyViewHolder> {

    // 获取不同字体颜色配置
    private final int blackColor = ResourceUtils.getColor(R.color.ls_color_black);
    /**
     * Both colors are resolved once, when this binder is created, and reused for every row.
     */
    private final int whiteColor = ResourceUtils.getColor(R.color.white);

    @Override
    public void onBindViewHolder(StudyViewHolder studyViewHolder, int i, Unit unit) {
        if (unit == null) return;

        studyViewHolder.unitTv.setText(unit.unitName);
        studyViewHolder.unitTv.setTextColor(unit.selected ? whiteColor : blackColor);

        // Built lazily on the first bind and shared by every selected row. The start and end
        // colors are equal, so the fill is one flat color. Its corners are 12 scaled by the width
        // scale.
        if (selectedBackground == null) {
            int startColor = Color.parseColor("#64A0F8");
            int endColor = Color.parseColor("#64A0F8");
            selectedBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
            selectedBackground.setCornerRadius(AppConfig.display.scaler.widthScale().toPx(12));
        }

        if (unit.selected) {
            studyViewHolder.unitTv.setBackground(selectedBackground);
        } else {
            // Resource id 0 clears the background, removing any fill left on a recycled row.
            studyViewHolder.unitTv.setBackgroundResource(0);
        }

    }

    @Override
    public StudyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StudyViewHolder(viewGroup, i);
    }

    private GradientDrawable selectedBackground;

    public class StudyViewHolder extends ViewHolderBase {
        public TextView unitTv = findChild(R.id.tv_unit);

        public StudyViewHolder(ViewGroup viewGroup, int resId) {
            super(R.layout.cell_list_unit_book_word, viewGroup, resId);
        }
    }
}
