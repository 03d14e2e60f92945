/*
 * Binds each LSCategory to an item_category row and sends taps to a CategoryActionListener. The
 * index label and the edit and delete buttons are shown or hidden from showType at bind time, so a
 * change to showType only shows on rows bound after it. Every tap is first reported to
 * ClickTracker. The tapped category is then stored on the listener with setCategory, and only then
 * is the listener's delete, edit or sort handler called. This lets that handler act on the row the
 * user touched.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.List;

import tracking.ClickTracker;
import permission.UserPermissions;
import rk.CategoryActionListener;

public class CategoryAdapter extends BaseQuickAdapter<LSCategory, BaseViewHolder> {

    /**
     * Read both when a row is bound and when its title is tapped; EditCategoryDialogFragment
     * copies its own mode in here before attaching the adapter.
     */
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;
    CategoryActionListener listener;

    public CategoryAdapter(@Nullable List<LSCategory> data, CategoryActionListener listener) {
        super(R.layout.item_category, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final LSCategory category) {
        // The index label takes no space in eNormal and appears in every other mode.
        holder.getView(R.id.index).setVisibility(showType== OpenCourseCategorySubview.eShowType.eNormal?View.GONE:View.VISIBLE);
        holder.setText(R.id.category_title, category.title);
        // Shown one-based: a category with index 0 reads "1", index 4 reads "5".
        holder.setText(R.id.index, String.valueOf(category.index+1));
        // Delete needs both eNormal mode and UserPermissions.canDelete(); edit needs only eNormal.
        holder.setVisible(R.id.del_btn, showType== OpenCourseCategorySubview.eShowType.eNormal&& UserPermissions.canDelete());
        holder.setVisible(R.id.edit_btn, showType== OpenCourseCategorySubview.eShowType.eNormal);
        holder.setOnClickListener(R.id.del_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Must come before the handler runs, because the handler has no other way to know
                // which row was tapped.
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
        }).setOnClickListener(R.id.index, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                listener.setCategory(category);
                listener.getSortListener().onClick(v);
            }
        }).setOnClickListener(R.id.category_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                // Outside eSort a title tap is tracked but does nothing else.
                if (showType== OpenCourseCategorySubview.eShowType.eSort) {
                    listener.setCategory(category);
                    listener.getSortListener().onClick(v);
                }
            }
        });

    }

}
