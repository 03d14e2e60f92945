package paging;

import android.view.View;

import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;

import adapter.ListCell;

/**
 * A list page that loads its items a page at a time and makes and binds their rows itself: the
 * loader and the cell of a PagedListAdapter in one.
 */
public interface PagedListLoader<T> extends CourseListCallback<T>, ListCell<T> {
    void loadPage(int index, int count, DataCallback<T> callback);

    void bindItem(int index, View cell, T item);

    /** Whether the row of the item shows as picked. */
    boolean isCellSelected(int index, T item);

    @Override
    default void loadData(int start, int count, DataCallback<T> callback) {
        loadPage(start, count, callback);
    }

    @Override
    default void bindCell(int position, View cell, T item) {
        bindItem(position, cell, item);
    }
}
