package com.quanevan.tyty.qpinst.ui.organizationSchema.dialog;

import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.tyty.inst.R;

import java.util.List;

import resource.ResourceUtils;

/** The rows of a bottom sheet's list: each shows its name (item_name), in its colour when it has one. */
public class BottomDialogAdapter<T extends BottomDialogItemData> extends BaseQuickAdapter<T, BaseViewHolder> {
    public BottomDialogAdapter(List<T> items, @LayoutRes int layoutResId) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        TextView name = helper.getView(R.id.item_name);
        name.setText(item.itemName);
        if (item.itemColor != 0) name.setTextColor(ResourceUtils.getColor(item.itemColor));
    }
}
