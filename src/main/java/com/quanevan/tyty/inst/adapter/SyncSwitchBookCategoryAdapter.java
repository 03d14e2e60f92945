/*
 * Keeps one selected index over the adapter's categories. The constructor and setNewData both pick
 * the position whose title equals the initial title. convert highlights the row at that index.
 * setSelectedPosition stores the index, redraws every row and then tells the listener, if one is
 * set, which category it now points at.
 */
package com.quanevan.tyty.inst.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.tyty.inst.R;

import java.util.List;

/**
 * The categories of sync learning's book switch, one selected. The selection starts at the
 * category of the given title (else the first); each change of it is told to the listener.
 */
public class SyncSwitchBookCategoryAdapter extends BaseQuickAdapter<LSCategory, BaseViewHolder> {
    /** Told the category that became selected. */
    public interface CategorySelectListener {
        void onCategorySelected(LSCategory category);
    }

    private final String initialTitle;
    private int selectedPosition;
    private CategorySelectListener listener;

    public SyncSwitchBookCategoryAdapter(@Nullable List<LSCategory> data, String initialTitle) {
        super(R.layout.item_sync_book_category, data);
        this.initialTitle = initialTitle;
        for (int i = 0; i < getData().size(); i++) {
            // The loop has no break, so if several categories share the title the last match wins;
            // with no match the selection stays at 0.
            if (getData().get(i).title != null && getData().get(i).title.equals(initialTitle)) selectedPosition = i;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LSCategory item) {
        helper.setText(R.id.tv_category_title, item.title);
        helper.itemView.setSelected(helper.getLayoutPosition() == selectedPosition);
    }

    @Override
    public void setNewData(@Nullable List<LSCategory> data) {
        super.setNewData(data);
        int position = 0;
        // A null or empty list leaves position at 0.
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).title != null && data.get(i).title.equals(initialTitle)) position = i;
        }
        setSelectedPosition(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
        // The size check skips the listener when the position is past the end of the data. For
        // example, position 0 on an empty list reaches no listener.
        if (listener != null && position < getData().size()) listener.onCategorySelected(getItem(position));
    }

    public void setOnCategorySelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }
}
