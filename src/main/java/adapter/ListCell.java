package adapter;

import android.view.View;
import android.view.ViewGroup;

/** Makes and binds the row views of a list. */
public interface ListCell<T> {
    View createCellView(ViewGroup parent);

    void bindCell(int position, View cell, T item);

    /** Told when a row comes on screen (bound) or goes off it (recycled). */
    void setCellVisible(View cell, boolean visible);

    /** The class of the holder each row view carries as its tag. */
    Class<?> getCellClass();
}
