// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity
// (com.chad.library.adapter.base.entity), which no registry serves: the row type of an item shown by
// a BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
