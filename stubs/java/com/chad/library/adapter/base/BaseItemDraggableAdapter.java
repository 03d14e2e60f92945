// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseItemDraggableAdapter
// (com.chad.library.adapter.base), which no registry serves. The app never turns dragging on, so this
// is the plain adapter with the constructor it calls.
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
