/*
 * Shows each SGroupInfo in the list as a plain text tile. An entry with itemType 1 shows the add
 * label and calls onAdd; any other shows its title with a cross and calls onRemove with itself.
 * The list is held, not copied, so changes the caller makes to it show after a notify.
 */
package com.quanevan.tyty.inst.ui.manage;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

import java.util.List;

/** The staff form's classes: a tile per picked class (a tap takes it off) and the add tile (item type 1) that opens the class picker. */
public class AddStaffSelectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemActionListener {
        void onRemove(SGroupInfo sInfo);

        void onAdd();
    }

    private final List<SGroupInfo> groups;
    private final OnItemActionListener listener;

    public AddStaffSelectGroupAdapter(List<SGroupInfo> groups, OnItemActionListener listener) {
        this.groups = groups;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same tile; the two kinds differ only in the text and click set
        // at bind.
        TextView tile = new TextView(parent.getContext());
        tile.setId(R.id.tv_class);
        // The padding is in pixels, not dp, so it looks smaller on denser screens.
        tile.setPadding(16, 16, 16, 16);
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SGroupInfo group = groups.get(position);
        TextView tile = (TextView) holder.itemView;
        boolean add = group.itemType == 1;
        tile.setText(add ? ResourceUtils.getString(R.string.manage_add_class) : group.title + " ✕");
        tile.setOnClickListener(v -> {
            if (add) listener.onAdd();
            else listener.onRemove(group);
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the raw itemType keeps add tiles and class tiles in separate recycling pools.
        return groups.get(position).itemType;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
