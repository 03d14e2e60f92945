/*
 * Renders one choice in the skin color picker: a white rounded card with the skin's title, its
 * background image, and a selected or unselected mark taken from isCheck. The image loads from
 * backgroundUrl, and a bundled background drawable is passed as its fallback.
 */
package com.quanevan.tyty.inst.ui.user.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.app.SkinColor;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.CoverImageLoader;
import com.quanevan.tyty.inst.R;
import resource.ResourceUtils;

import java.util.List;

import style.ViewStyler;

public class SkinColorSettingAdapter extends BaseQuickAdapter<SkinColor, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, SkinColor item) {
        ViewGroup root = helper.getView(R.id.root);
        RoundImageView view = helper.getView(R.id.view);
        TextView tvTitle = helper.getView(R.id.tv_title);
        tvTitle.setText(item.title);

        // The corner radius is 24 design units, converted to pixels with the display's width
        // scale.
        ViewStyler.setRoundBackground(root, ResourceUtils.getColor(R.color.ls_color_white), AppConfig.display.scaler.widthScale().toPx(24));

        CoverImageLoader.loadImage(item.backgroundUrl, R.drawable.ls_new_style_universe_bg, view, helper.itemView.getContext());
        ImageView icon = helper.getView(R.id.iv_icon);
        // The icon is reset to unselected first, so a recycled view never keeps the selected mark
        // of an earlier row.
        icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_course_unselect));
        if (item.isCheck) {
            icon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_course_selected));
        }
    }

    public SkinColorSettingAdapter(@Nullable List<SkinColor> data) {
        super(R.layout.skin_color_setting_item_layout, data);
    }

}
