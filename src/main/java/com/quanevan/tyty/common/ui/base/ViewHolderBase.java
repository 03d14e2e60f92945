/*
 * Inflates a row layout for a RecyclerView and finds its child views by id, typed by the caller.
 */
package com.quanevan.tyty.common.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/** A recycler holder over a row inflated from a layout. */
public class ViewHolderBase extends RecyclerView.ViewHolder {
    public ViewHolderBase(@LayoutRes int layoutId, ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public <T extends View> T findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * Only another name for findView.
     */
    public <T extends View> T findChild(@IdRes int id) {
        return findView(id);
    }
}
