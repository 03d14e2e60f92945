package adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import cell.ItemClickListener;
import toast.ToastUtils;

/**
 * Fills a pull-to-refresh list or grid from a loader, a page at a time: pulling down reloads from
 * the first item, pulling up loads the next page. A page shorter than the page size is the last
 * one. With page size -1 the loader hands everything at once and there is no next page.
 */
public class PagedListAdapter<T, V extends AbsListView> extends BaseAdapter implements PullToRefreshBase.OnRefreshListener2<V> {
    private final BaseActivity activity;
    private final CourseListCallback<T> loader;
    private final ListCell<T> cell;
    private final PullToRefreshAdapterViewBase<V> listView;
    private final int pageSize;
    private final List<T> items = new ArrayList<>();
    private TextView emptyView;
    private String emptyText;
    /** The screen whose end drops the answers of loads still under way. */
    private BaseActivity host;
    /** Counts loads, so that the answer of a load that a refresh overtook is dropped. */
    private int loadCount;
    /** Whether the loader is asked for page numbers (0, 1 ...) instead of the index of the first item. */
    protected boolean byPage;
    private boolean released;
    /** Whether the screen lets the list be pulled. */
    private boolean pullEnabled = true;

    public PagedListAdapter(BaseActivity activity, CourseListCallback<T> loader, ListCell<T> cell, PullToRefreshAdapterViewBase<V> listView, int pageSize) {
        this.activity = activity;
        this.loader = loader;
        this.cell = cell;
        this.listView = listView;
        this.pageSize = pageSize;
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setAdapter(this);
        listView.getRefreshableView().setRecyclerListener(view -> cell.setCellVisible(view, false));
    }

    /** A list page that loads and binds its rows, and takes their taps, itself. */
    public PagedListAdapter(BaseActivity activity, paging.PagedListLoader<T> loader, PullToRefreshAdapterViewBase<V> listView, int pageSize) {
        this(activity, loader, loader, listView, pageSize);
        setOnItemClickListener(loader::onItemClick);
    }

    /** The list's no-data view: the icon over the title and the content line (the hint and button text go unshown). */
    public void setNoDataView(@DrawableRes int icon, String title, String hint, String buttonText, String content) {
        setEmptyView(icon, title, content);
    }

    /** Tapping the no-data view tells the listener. */
    public void setNoDataClickListener(grid.NoDataClickListener listener) {
        if (emptyView != null) emptyView.setOnClickListener(v -> listener.onNoDataClick(0));
    }

    /** Tapping a row hands its item to the listener. */
    public void setOnItemClickListener(ItemClickListener<T> listener) {
        listView.getRefreshableView().setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(position, getItem(position)));
    }

    /** What the list shows while it has no items: the icon over the title (and subtitle). */
    public void setEmptyView(@DrawableRes int icon, String title, String subtitle) {
        if (emptyView == null) {
            emptyView = new TextView(activity);
            emptyView.setGravity(Gravity.CENTER);
            ((ViewGroup) listView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.getRefreshableView().setEmptyView(emptyView);
        }
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        emptyText = subtitle == null || subtitle.isEmpty() ? title : title + "\n" + subtitle;
        emptyView.setText(emptyText);
    }

    /** The same, with the message under the title, and the hint under it: the manager's hint for an admin, the user's for others. */
    public void setEmptyView(@DrawableRes int icon, String title, String message, String hint, String adminHint) {
        String tip = com.quanevan.tyty.common.app.AppConfig.session.isAdmin() ? adminHint : hint;
        setEmptyView(icon, title, message == null || message.isEmpty() ? tip : tip == null || tip.isEmpty() ? message : message + "\n" + tip);
    }

    /** The same, the title a string resource. */
    public void setEmptyView(@DrawableRes int icon, @StringRes int title) {
        setEmptyView(icon, activity.getString(title), null);
    }

    /** The same, with the content line and, under it, what the user can do. */
    public void setEmptyViewWithAction(@DrawableRes int icon, @StringRes int title, @StringRes int content, @StringRes int action) {
        setEmptyView(icon, activity.getString(title), activity.getString(content) + "\n" + activity.getString(action));
    }

    /** Drops all rows (the list's items were removed). */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** The same as notifyDataChanged. */
    public void refreshViews() {
        notifyDataSetChanged();
    }

    /** Puts the view beside the list, shown (with autoShow) only while the list has no items. */
    protected void addEmptyView(View view, boolean autoShow) {
        ((ViewGroup) listView.getParent()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (autoShow) listView.getRefreshableView().setEmptyView(view);
    }

    /** The empty view as setEmptyView makes it, its text in the colour and size given. */
    public void setEmptyTip(@DrawableRes int icon, String title, String subtitle, @ColorInt int textColor, @DimenRes int textSize) {
        setEmptyView(icon, title, subtitle);
        emptyView.setTextColor(textColor);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(textSize));
    }

    /** While searching, an empty list says that nothing matches instead. */
    public void setSearchMode(boolean searching) {
        if (emptyView != null) emptyView.setText(searching ? activity.getString(R.string.nodata_message_search_none) : emptyText);
    }

    public void setHost(BaseActivity host) {
        this.host = host;
    }

    /** Drops the answers of the loads still under way, and of any later one. */
    public void release() {
        released = true;
    }

    /** Loads the first page. */
    public void start() {
        refresh();
    }

    /** Reloads from the first item. */
    public void refresh() {
        load(0);
    }

    /** The same as refresh: a new search or category starts from the first item. */
    public void reset() {
        refresh();
    }

    /** The same as start. */
    public void load() {
        start();
    }

    /** The same as start. */
    public void loadFirstPage() {
        start();
    }

    /** Redraws the rows (their marks changed). */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The same as notifyDataSetChanged. */
    public void updateCells() {
        notifyDataSetChanged();
    }

    /** The same as notifyDataSetChanged. */
    public void refreshVisibleCells() {
        notifyDataSetChanged();
    }

    /** The same as start. */
    public void startLoad() {
        start();
    }

    /** The same as notifyDataChanged. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }

    /** The same as refresh. */
    public void reload() {
        refresh();
    }

    /** The same as getItems. */
    public List<T> getList() {
        return getItems();
    }

    /** Whether the list may be pulled (down to reload, up for more). */
    public void setPullEnabled(boolean enabled) {
        pullEnabled = enabled;
        listView.setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<V> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        load(items.size());
    }

    private void load(int start) {
        final int load = ++loadCount;
        loader.loadData(byPage ? start / pageSize : start, pageSize, (data, error) -> {
            if (released || load != loadCount || host != null && host.isFinishing()) {
                return;
            }
            listView.onRefreshComplete();
            if (error != null && error.getMessage() != null) {
                ToastUtils.show(activity, error.getMessage());
            }
            if (error != null && start != 0) {
                return;
            }
            if (start == 0) {
                items.clear();
            }
            if (data != null) {
                items.addAll(data);
            }
            boolean more = pageSize > 0 && data != null && data.size() >= pageSize;
            if (pullEnabled) {
                listView.setMode(more ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The items loaded so far. */
    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null && cell.getCellClass().isInstance(convertView.getTag())
                ? convertView : cell.createCellView(parent);
        cell.bindCell(position, view, items.get(position));
        cell.setCellVisible(view, true);
        return view;
    }
}
