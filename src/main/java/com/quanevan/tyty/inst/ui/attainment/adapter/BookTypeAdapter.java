/*
 * Binds category items into a list where one layout position at a time is marked as selected. The
 * selected row shows the selection image and the flag view, while every other row shows the
 * unselected image. Each row loads the category logo into whichever image is showing, or falls
 * back to a default drawable. setSelectedPosition moves the mark and rebinds all rows, while
 * updateSelectedPosition only stores the index.
 */
package com.quanevan.tyty.inst.ui.attainment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import java.util.List;

import resource.ResourceUtils;

public class BookTypeAdapter extends BaseQuickAdapter<LSCategory, BaseViewHolder> {

    /**
     * Starts at 0, so the first row appears selected until a caller picks another. It is compared
     * with layout positions, not with item data.
     */
    private int selectedPosition = 0;

    public BookTypeAdapter(@Nullable List<LSCategory> data) {
        super(R.layout.item_book_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LSCategory item) {
        helper.setText(R.id.tv_item_book_type, item.title);
        ImageView imgSelect = helper.getView(R.id.img_type_select);
        ImageView imgUnselect = helper.getView(R.id.img_type_unselect);
        if (helper.getLayoutPosition() == selectedPosition) {
            imgSelect.setVisibility(View.VISIBLE);
            imgUnselect.setVisibility(View.GONE);
            helper.getView(R.id.v_select_flag).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.categoryLogoUrl)) {
                AppConfig.imageLoader.display(item.categoryLogoUrl, imgSelect, R.drawable.img_book_default);
            } else {
                imgSelect.setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_book_default));
            }
        } else {
            // The select image is made invisible rather than gone, so it keeps its space and the
            // row does not shift when the selection moves.
            imgSelect.setVisibility(View.INVISIBLE);
            imgUnselect.setVisibility(View.VISIBLE);
            helper.getView(R.id.v_select_flag).setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.categoryLogoUrl)) {
                AppConfig.imageLoader.display(item.categoryLogoUrl, imgUnselect, R.drawable.img_book_default);
            } else {
                imgUnselect.setImageDrawable(ResourceUtils.getDrawable(R.drawable.img_book_default));
            }

        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 只更换位置, 不更新
     */
    public void updateSelectedPosition(int position) {
        this.selectedPosition = position;
    }

}
