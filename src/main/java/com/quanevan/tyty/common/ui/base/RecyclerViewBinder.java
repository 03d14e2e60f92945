package com.quanevan.tyty.common.ui.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.model.CourseListCallback;

import java.util.ArrayList;
import java.util.List;

import adapter.AdapterCallback;

/**
 * Fills a recycler list from a loader: a linear list (layout type 1) or a grid of spanCount
 * columns (type 2). load() fetches the first page; refresh() fetches it again in place of the rows.
 */
public class RecyclerViewBinder<T, VH extends RecyclerView.ViewHolder> {
    private final RecyclerView recyclerView;
    private final List<T> items = new ArrayList<>();
    private RecyclerAdapterBase<T, VH> adapter;
    private CourseListCallback<T> loader;
    private int pageSize;
    private int loadCount;
    private TextView emptyView;

    public RecyclerViewBinder(Context context, RecyclerView recyclerView, RecyclerView.ItemDecoration decoration, int layoutType, int spanCount) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(layoutType == 2 ? new GridLayoutManager(context, spanCount) : new LinearLayoutManager(context));
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    /** The loader of the rows, the holders' maker, and the page size (-1: everything at once). */
    public void bind(CourseListCallback<T> loader, AdapterCallback<T, VH> callback, int pageSize) {
        this.loader = loader;
        this.pageSize = pageSize;
        adapter = new RecyclerAdapterBase<>(items, callback);
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(RecyclerAdapterBase.UnitBindListener<T, VH> listener) {
        adapter.setOnItemClickListener(listener);
    }

    /** Told after each row is bound. */
    public void setUnitBindListener(RecyclerAdapterBase.BindListener<T, VH> listener) {
        adapter.setUnitBindListener(listener);
    }

    public void load() {
        final int load = ++loadCount;
        loader.loadData(0, pageSize, (data, error) -> {
            if (load != loadCount || error != null) {
                return;
            }
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            adapter.notifyDataSetChanged();
            if (emptyView != null) emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /** The text shown in place of the list while it has no rows. */
    public void setEmptyText(String text) {
        if (emptyView == null) {
            emptyView = new TextView(recyclerView.getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setVisibility(View.GONE);
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            parent.addView(emptyView, parent.indexOfChild(recyclerView) + 1, recyclerView.getLayoutParams());
        }
        emptyView.setText(text);
    }

    /** The same as load(). */
    public void start() {
        load();
    }

    public void refresh() {
        load();
    }

    /** Redraws the rows after their items changed. */
    public void notifyChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Redraws the row at the position. */
    public void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    /** Other names of bind and load, as callers use them. */
    public void setup(CourseListCallback<T> loader, AdapterCallback<T, VH> callback, int pageSize) {
        bind(loader, callback, pageSize);
    }

    public void reload() {
        load();
    }

    /** Scrolls the list to the row at the position, smoothly or at once. */
    public void scrollTo(int position, boolean smooth) {
        if (position < 0) return;
        if (smooth) recyclerView.smoothScrollToPosition(position);
        else recyclerView.scrollToPosition(position);
    }
}
