package paging;

import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;

import adapter.ListCell;

/**
 * A list page that loads its items a page at a time, makes and binds their rows and takes their
 * taps itself: the loader and the cell of a PagedListAdapter in one. Pages name the row members
 * createCellView or createCell, bindItem or bindCell: each page writes one of each pair.
 */
public interface PagedListLoader<T> extends CourseListCallback<T>, ListCell<T> {
    void loadPage(int index, int count, DataCallback<T> callback);

    default void bindItem(int index, View cell, T item) {
        bindCell(index, cell, item);
    }

    /** Whether the row of the item shows as picked. */
    default boolean isCellSelected(int index, T item) {
        return false;
    }

    /** Told the item of a row that was tapped; true when it took the tap. */
    default boolean onItemClick(int index, T item) {
        return false;
    }

    default View createCell(ViewGroup parent) {
        return createCellView(parent);
    }

    @Override
    default View createCellView(ViewGroup parent) {
        return createCell(parent);
    }

    @Override
    default void loadData(int start, int count, DataCallback<T> callback) {
        loadPage(start, count, callback);
    }

    @Override
    default void bindCell(int position, View cell, T item) {
        bindItem(position, cell, item);
    }
}
