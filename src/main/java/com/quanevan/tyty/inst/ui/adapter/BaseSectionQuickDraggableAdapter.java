/*
 * Adds a header row type to the draggable quick adapter. getDefItemViewType marks header entries,
 * onCreateDefViewHolder inflates the section-head layout for them, and onBindViewHolder sends
 * header holders to convertHeader. All other holders go through the base adapter's binding.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** A list of sections: header rows (their own layout, bound by convertHeader) over item rows. */
public abstract class BaseSectionQuickDraggableAdapter<T extends SectionEntity<?>, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    /**
     * This value must differ from every other view type the adapter returns; 0 is used for plain
     * item rows.
     */
    private static final int SECTION_HEADER = 0x444;
    private final int sectionHeadResId;

    public BaseSectionQuickDraggableAdapter(@LayoutRes int layoutResId, @LayoutRes int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).isHeader ? SECTION_HEADER : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Header rows get their own layout. Every other type is created by the base adapter with
        // layoutResId.
        return viewType == SECTION_HEADER ? createBaseViewHolder(parent, sectionHeadResId) : super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER) {
            // RecyclerView's positions include the adapter's header views, so their count is
            // subtracted before indexing mData. With one header view, position 3 reads mData[2].
            convertHeader(holder, mData.get(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHeader(K helper, T item);
}
