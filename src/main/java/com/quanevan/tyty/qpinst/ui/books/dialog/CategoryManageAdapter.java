/*
 * Binds each LSCategory to a draggable item_category_manage row with a title, a logo and delete
 * and edit buttons. Every tap is reported to ClickTracker. The category is then stored on the
 * CategoryActionListener with setCategory before its delete, edit or sort handler runs, so the
 * handler acts on the tapped row. Button visibility and the title's sort action depend on
 * showType. This row has no index label and no index tap target.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.List;

import tracking.ClickTracker;
import permission.UserPermissions;
import rk.CategoryActionListener;

public class CategoryManageAdapter extends BaseItemDraggableAdapter<LSCategory, BaseViewHolder> {

    /**
     * Defaults to eNormal, where edit is shown and a title tap does nothing beyond tracking.
     */
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;
    CategoryActionListener listener;

    public CategoryManageAdapter(@Nullable List<LSCategory> data,CategoryActionListener listener) {
        super(R.layout.item_category_manage, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final LSCategory category) {
        holder.setText(R.id.category_title, category.title);

        // Delete is shown only when the mode is eNormal and UserPermissions.canDelete() also
        // allows it.
        holder.setVisible(R.id.del_btn, showType== OpenCourseCategorySubview.eShowType.eNormal&& UserPermissions.canDelete());
        holder.setVisible(R.id.edit_btn, showType== OpenCourseCategorySubview.eShowType.eNormal);
        holder.setOnClickListener(R.id.del_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Store the row's category first; the delete handler reads it from the listener.
                listener.setCategory(category);
                listener.getDeleteListener().onClick(v);
            }
        }).setOnClickListener(R.id.edit_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                listener.setCategory(category);
                listener.getEditListener().onClick(v);
            }
        }).setOnClickListener(R.id.category_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Title taps start a sort only in eSort mode; in every other mode they are only
                // tracked.
                if (showType== OpenCourseCategorySubview.eShowType.eSort) {
                    listener.setCategory(category);
                    listener.getSortListener().onClick(v);
                }
            }
        });


        ImageView categoryIcon =(ImageView) holder.getView(R.id.category_icon);
        // The logo is reloaded on every bind, so a recycled row shows its current category's logo
        // rather than the previous one.
        AppConfig.imageLoader.display(category.categoryLogoUrl,categoryIcon);
    }

}
