/*
 * Binds a list of SelectItem to rows inflated from one layout. Each row shows the item's name, and
 * a tap passes the item's id, extra and name to the listener. setData swaps in the whole list and
 * redraws every row. The list is held as passed, not copied, so later changes to it show only
 * after another notify.
 */
package com.quanevan.tyty.inst.ui.intention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import selection.SelectItem;

/** The rows of a pick list popup: each shows an item's name, and a tap hands the item on. */
public class AdapterIntentionPopList extends RecyclerView.Adapter<AdapterIntentionPopList.Holder> {
    /** Told the tapped item's id, extra value and name. */
    public interface OnItemPickedListener {
        void onPicked(String id, String extra, String name);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_pop_item_name);
        }
    }

    private final Context context;
    private final OnItemPickedListener listener;
    private List<SelectItem> items = new ArrayList<>();

    public AdapterIntentionPopList(Context context, OnItemPickedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Expects a non-null list, because getItemCount calls size on it.
     */
    public void setData(List<SelectItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_pop_select_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SelectItem item = items.get(position);
        holder.name.setText(item.name);
        // The click is set again at each bind, so a recycled row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onPicked(item.id, item.extra, item.name));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
