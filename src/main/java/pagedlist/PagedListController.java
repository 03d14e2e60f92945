package pagedlist;

import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.CourseListCallback;

import cell.CellVisibilityHolder;
import cell.ItemClickListener;
import cell.ItemCreator;
import paging.PagedGridLoader;

/** A paged list of holder rows (see PagedGridLoader) whose loader is asked for pages by number (0, 1 ...). */
public class PagedListController<T, V extends AbsListView, H extends CellVisibilityHolder> extends PagedGridLoader<T, V, H> {
    public PagedListController(BaseActivity activity, CourseListCallback<T> loader, ItemCreator<H> creator, PullToRefreshAdapterViewBase<V> listView, int pageSize) {
        super(activity, loader, creator, listView, pageSize);
        byPage = true;
    }

    public void setItemBinder(OnBindListener<T, H> binder) {
        setOnBindListener(binder);
        notifyDataSetChanged();
    }

    public void setOnItemClick(ItemClickListener<T> listener) {
        setOnItemClickListener(listener);
    }

    /** The view the list shows while it has no rows; with autoShow it is shown only then. */
    public void setEmptyView(EmptyStateView view, boolean autoShow) {
        addEmptyView(view, autoShow);
    }

    public void init() {
        initialize();
    }

    public void reload() {
        refresh();
    }
}
