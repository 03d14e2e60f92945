/*
 * Shows the header row of the check grid, one cell per SElement, with the element's title as its
 * text. Each cell takes its width from the shared widths list through
 * CheckTaskRightItemRecyclerAdapter.applyWidth, so the header lines up with the item rows. A tap
 * reports the cell's current position through the callback.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.SElement;
import com.quanevan.tyty.inst.R;

import java.util.List;

import callback.Callback;

/** The title row of the homework check grid: one cell per part of the task, as wide as the grid's columns. */
public class CheckTaskRightTitleRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SElement> elements;
    /**
     * Indexed by column position, like elements; the same list is handed to applyWidth for each
     * cell.
     */
    private final List<Integer> widths;
    private final Callback<Integer> callback;

    public CheckTaskRightTitleRecycleAdapter(List<SElement> elements, List<Integer> widths, Callback<Integer> callback) {
        this.elements = elements;
        this.widths = widths;
        this.callback = callback;
    }

    /**
     * Only replaces the list; the rows redraw once the host notifies the adapter.
     */
    public void setElements(List<SElement> elements) {
        this.elements = elements;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_task_title, parent, false);
        // An empty anonymous subclass, because ViewHolder is abstract; the title view is looked up
        // by id at bind time.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.check_task_title)).setText(elements.get(position).title);
        CheckTaskRightItemRecyclerAdapter.applyWidth(holder.itemView, widths, position);
        // The position is read at tap time rather than captured at bind, so a row that has moved
        // reports its current index.
        holder.itemView.setOnClickListener(v -> callback.onResult(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so the adapter can be built before the elements arrive.
        return elements == null ? 0 : elements.size();
    }
}
