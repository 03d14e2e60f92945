/*
 * Adapts holder-based rows to PagedListAdapter: the private Cells class is the ListCell the
 * adapter uses. Cells makes each row from a holder that the ItemCreator gives and stores that
 * holder as the row view's tag. bindCell and setCellVisible read the tag back, so they expect
 * views made by createCellView. The bind listener can be set at any time and is read at each bind;
 * before it is set, rows are made but left unfilled.
 */
package paging;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.CourseListCallback;

import adapter.ListCell;
import adapter.PagedListAdapter;
import cell.CellVisibilityHolder;
import cell.ItemCreator;

/**
 * A paged list or grid whose rows are holders of one kind: the loader gives the items, the
 * creator the holders, and the bind listener fills a holder with its item.
 */
public class PagedGridLoader<T, V extends AbsListView, C extends CellVisibilityHolder> extends PagedListAdapter<T, V> {
    /** Fills the holder with the item at the position. */
    public interface OnBindListener<T, C> {
        void onBind(int position, T item, C cell);
    }

    private final Cells<T, C> cells;

    public PagedGridLoader(BaseActivity activity, CourseListCallback<T> loader, ItemCreator<C> creator, PullToRefreshAdapterViewBase<V> listView, int pageSize) {
        // The Cells is built here and passed on, so that the adapter and the cells field share one
        // instance; a constructor cannot keep it in a local before calling super.
        this(activity, loader, new Cells<>(creator), listView, pageSize);
    }

    private PagedGridLoader(BaseActivity activity, CourseListCallback<T> loader, Cells<T, C> cells, PullToRefreshAdapterViewBase<V> listView, int pageSize) {
        super(activity, loader, cells, listView, pageSize);
        this.cells = cells;
    }

    /** Loads the first page. */
    public void initialize() {
        start();
    }

    public void setOnBindListener(OnBindListener<T, C> listener) {
        cells.bindListener = listener;
    }

    private static final class Cells<T, C extends CellVisibilityHolder> implements ListCell<T> {
        private final ItemCreator<C> creator;
        /**
         * The class of the last holder made; null until the first row is created.
         */
        private Class<?> cellClass;
        OnBindListener<T, C> bindListener;

        Cells(ItemCreator<C> creator) {
            this.creator = creator;
        }

        @Override
        public View createCellView(ViewGroup parent) {
            C cell = creator.create();
            cellClass = cell.getClass();
            View view = cell.inflateView(LayoutInflater.from(parent.getContext()), parent);
            view.setTag(cell);
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void bindCell(int position, View view, T item) {
            if (bindListener != null) bindListener.onBind(position, item, (C) view.getTag());
        }

        @Override
        public void setCellVisible(View view, boolean visible) {
            ((C) view.getTag()).setVisible(visible);
        }

        @Override
        public Class<?> getCellClass() {
            return cellClass;
        }
    }
}
