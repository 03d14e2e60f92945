/*
 * Lets the normal grid layout run first, then adds up the measured widths of the first row's
 * children. When fewer children than spans are laid out, it shifts them all right by half the
 * leftover width.
 */
package com.quanevan.tyty.inst.ui.opw.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A grid whose rows stand in the middle of the list when they are narrower than it. */
public class CenteredGridLayoutManager extends GridLayoutManager {
    public CenteredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int used = 0;
        for (int i = 0; i < getChildCount() && i < getSpanCount(); i++) {
            used += getDecoratedMeasuredWidth(getChildAt(i));
        }
        // For example, with 1000 px of inner width and two 200 px cells, shift = (1000 - 400) / 2
        // = 300. A full row leaves nothing over, so shift is not above zero and nothing moves.
        int shift = (getWidth() - getPaddingLeft() - getPaddingRight() - used) / 2;
        if (shift > 0 && getChildCount() < getSpanCount()) {
            offsetChildrenHorizontal(shift);
        }
    }
}
