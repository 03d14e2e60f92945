package com.quanevan.tyty.inst.ui.manage;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.inst.R;

import adapter.ListCell;
import adapter.PagedListAdapter;
import event.ActionListener;

/**
 * A page of a screen: a search bar over the page's layout, whose list loads a page at a time from
 * the server (the subclass's loadPage, or searchPage while a search is on) and makes its rows.
 * The host adds getView() to its screen.
 */
public abstract class SearchableListSubview<T> implements ListCell<T>, CourseListCallback<T> {
    private final BaseActivity activity;
    private final LinearLayout view;
    private boolean initialized;
    private String searchText;
    protected ListHandle listView;
    protected ListAdapter<T> adapter;

    public SearchableListSubview(BaseActivity activity, @LayoutRes int layoutRes) {
        this.activity = activity;
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        EditText searchBar = new EditText(activity);
        searchBar.setId(R.id.subview_search_bar);
        searchBar.setHint(R.string.hint_subview_search);
        searchBar.setSingleLine(true);
        searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.setOnEditorActionListener((v, actionId, event) -> {
            String text = v.getText().toString().trim();
            if (text.isEmpty()) onSearchCleared();
            else onSearch(text);
            return true;
        });
        view.addView(searchBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addView(activity.getLayoutInflater().inflate(layoutRes, view, false), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The page's view; its views are set up the first time it is asked for. */
    public View getView() {
        if (!initialized) {
            initialized = true;
            initViews();
        }
        return view;
    }

    protected abstract void initViews();

    protected abstract void loadPage(int startPos, int endPos, DataCallback<T> dataCallback);

    protected abstract void searchPage(String searchText, int startPos, int endPos, DataCallback<T> dataCallback);

    /** Runs when a row is tapped; true when it took the tap. */
    public boolean onItemClick(int index, T data) {
        return false;
    }

    public void onSearch(String text) {
        searchText = text;
        adapter.setSearchMode(true);
        adapter.reload();
    }

    public void onSearchCleared() {
        searchText = null;
        adapter.setSearchMode(false);
        adapter.reload();
    }

    /** Pages are asked for by the indexes of their first and last items. */
    @Override
    public void loadData(int start, int count, DataCallback<T> callback) {
        if (searchText != null) searchPage(searchText, start, start + count - 1, callback);
        else loadPage(start, start + count - 1, callback);
    }

    /** Makes the list with that id load pageSize items at a time. */
    protected void initListView(@IdRes int id, int pageSize) {
        PullToRefreshListView list = findView(id);
        listView = new ListHandle(list);
        adapter = new ListAdapter<>(activity, this, list, pageSize);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    public <V extends View> V findView(@IdRes int id) {
        return view.findViewById(id);
    }

    public LayoutInflater getInflater() {
        return activity.getLayoutInflater();
    }

    public BaseActivity getHostActivity() {
        return activity;
    }

    public void showLoading() {
        activity.showLoading();
    }

    public void hideLoading() {
        activity.hideLoading();
    }

    public void showToast(String text) {
        activity.showToast(text);
    }

    public void launchIntent(Intent intent) {
        activity.startActivity(intent);
    }

    /** Listens to an app-wide event while the host screen lives. */
    public void subscribeEvent(int action, ActionListener listener) {
        activity.registerEvent(action, listener);
    }

    /** The page's list view, its divider set in one call. */
    public static class ListHandle {
        public final PullToRefreshListView view;

        ListHandle(PullToRefreshListView view) {
            this.view = view;
        }

        public void setDividerHeight(int height) {
            view.setDividerHeight(height);
        }

        public void setDivider(int height, int color) {
            view.getRefreshableView().setDivider(new ColorDrawable(color));
            view.setDividerHeight(height);
        }
    }

    /** The paged list's adapter, with the calls pages make on it. */
    public static class ListAdapter<T> extends PagedListAdapter<T, ListView> {
        private final BaseActivity activity;

        ListAdapter(BaseActivity activity, SearchableListSubview<T> page, PullToRefreshListView list, int pageSize) {
            super(activity, page, page, list, pageSize);
            this.activity = activity;
        }

        /** What the empty list shows: the icon over the title (and subtitle, 0 for none). */
        public void setEmptyHint(@DrawableRes int icon, @StringRes int title, @StringRes int subtitle) {
            setEmptyView(icon, activity.getString(title), subtitle == 0 ? null : activity.getString(subtitle));
        }

        /** Drops the rows shown and loads from the first item (the query changed). */
        public void reload() {
            getItems().clear();
            notifyDataSetChanged();
            refresh();
        }

        public void notifyChanged() {
            notifyDataSetChanged();
        }
    }
}
