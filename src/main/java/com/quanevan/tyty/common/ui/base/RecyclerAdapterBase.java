/*
 * Hands holder creation and binding to an AdapterCallback over a caller-owned list, then lets two
 * optional listeners see binds and taps. Both listeners are read when used, so they can be set or
 * replaced at any time.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.AdapterCallback;

/** A recycler adapter over a list, its holders made and bound by a callback; taps and binds tell listeners. */
public class RecyclerAdapterBase<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /** Told which row was tapped. */
    public interface UnitBindListener<T, VH> {
        void onItemClick(VH holder, int position, T item);
    }

    /** Told that a row was just bound (after the callback bound it). */
    public interface BindListener<T, VH> {
        void onBind(VH holder, int position, T item);
    }

    /**
     * The caller's list itself is kept, so later changes to it show only after a notify call.
     */
    private final List<T> items;
    private final AdapterCallback<T, VH> callback;
    private UnitBindListener<T, VH> itemClickListener;
    private BindListener<T, VH> bindListener;

    public RecyclerAdapterBase(List<T> items, AdapterCallback<T, VH> callback) {
        this.items = items;
        this.callback = callback;
    }

    public void setOnItemClickListener(UnitBindListener<T, VH> listener) {
        this.itemClickListener = listener;
    }

    public void setUnitBindListener(BindListener<T, VH> listener) {
        this.bindListener = listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return callback.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = items.get(position);
        callback.onBindViewHolder(holder, position, item);
        if (bindListener != null) {
            bindListener.onBind(holder, position, item);
        }
        // A fresh click listener is set on every bind, replacing the one left from the row's
        // previous item.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at tap time, so it follows moves made since binding, while
                // item stays the one bound here.
                itemClickListener.onItemClick(holder, holder.getBindingAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
