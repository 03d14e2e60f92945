/*
 * Declares an indexed, paged item source: callers read count, page size, ids, names and group
 * names by index, and loadPage delivers a page through a DataCallback.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.tyty.common.model.DataCallback;

public interface MediaDataProvider<DATATYPE> {

    boolean isFixedList();

    String getSearchHint();

    String getItemId(int index);

    int getCount();

    int getPageSize();

    String getTitle();

    String getGroupName(int index);

    /** The placeholder image of the cells' covers (0: the default one). */
    int getCoverPlaceholder();

    String getItemName(int index);

    void loadPage(int page, int pageSize, IndexedLabel indexLabel, DataCallback<DATATYPE> callback);
}
