/*
 * Builds one cell for each element it is given, sets the cell's text and colour from the element's
 * done flag, and sizes the cell from a list of column widths shared with the grid. The widths are
 * read again at every bind, so once the grid fills that list, rebinding the rows applies the
 * widths; until then the cells keep their layout width.
 */
package com.quanevan.tyty.inst.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityCallbacks.ActivityResultListener;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.SElement;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

import java.util.List;

import resource.ResourceUtils;

/**
 * A student's row of the homework check grid: one cell per part of the task, telling whether the
 * student has done it, as wide as the grid's column.
 */
public class CheckTaskRightItemRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BaseActivity activity;
    private final List<SElement> elements;
    private final SUser toUser;
    /**
     * The list passed in is held by reference, so widths the grid adds to it later are seen at the
     * next bind.
     */
    private final List<Integer> widths;
    private String assignmentId;
    private ActivityResultListener activityResultListener;

    public CheckTaskRightItemRecyclerAdapter(BaseActivity activity, List<SElement> elements, SUser toUser, List<Integer> widths) {
        this.activity = activity;
        this.elements = elements;
        this.toUser = toUser;
        this.widths = widths;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        this.activityResultListener = activityResultListener;
    }

    /** Gives a cell the width of its column, once the grid has worked the widths out. */
    static void applyWidth(View cell, List<Integer> widths, int position) {
        // A position beyond the known widths keeps the inflated width. With 3 widths, the cell at
        // position 4 is left unchanged.
        if (position < widths.size()) {
            ViewGroup.LayoutParams params = cell.getLayoutParams();
            params.width = widths.get(position);
            // Setting the params again asks the cell to lay itself out at the new width.
            cell.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the cell layout params, which
        // applyWidth needs to set a width. RecyclerView attaches the cell itself.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_task_element, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to create
        // one.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SElement element = elements.get(position);
        TextView state = holder.itemView.findViewById(R.id.check_task_state);
        // A done element shows the done text in the theme colour; otherwise it shows the not-done
        // text in gray.
        state.setText(element.done ? R.string.check_task_done : R.string.check_task_not_done);
        state.setTextColor(ResourceUtils.getColor(element.done ? R.color.ls_color_theme : R.color.ls_color_gray));
        applyWidth(holder.itemView, widths, position);
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so onBindViewHolder is never called and never reads elements.
        return elements == null ? 0 : elements.size();
    }
}
