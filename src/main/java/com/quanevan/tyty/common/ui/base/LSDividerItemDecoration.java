/*
 * Gives list items gaps and can paint them. getItemOffsets picks each item's start and end gap
 * from its adapter position, and onDraw reuses it for each visible child so the painted rectangles
 * match the space reserved. configure() changes the fields both methods read, so it takes effect
 * on the next layout.
 */
package com.quanevan.tyty.common.ui.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtils;

/**
 * A gap of size design units between the items of a list laid out in the orientation
 * (RecyclerView.HORIZONTAL or VERTICAL), painted in the colour (none when 0).
 */
public class LSDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final int orientation;

    /**
     * -1 means no fixed count, so the last position is taken from the RecyclerView state's item
     * count.
     */
    private int count = -1;
    private boolean between = true, before, after;

    public LSDividerItemDecoration(int orientation, int size, int color) {
        paint.setColor(color);
        // The size is converted once here through DensityUtils.scale, so offsets and painted
        // rectangles are both in pixels.
        this.size = DensityUtils.scale(size);
        this.orientation = orientation;
    }

    /**
     * For a list of count items: whether the gap goes between items, before the first and after
     * the last (by default only between them).
     */
    public LSDividerItemDecoration configure(int count, boolean between, boolean before, boolean after) {
        this.count = count;
        this.between = between;
        this.before = before;
        this.after = after;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = (count >= 0 ? count : state.getItemCount()) - 1;
        int start = position == 0 && before ? size : 0;
        // For example, with 3 items, size 10 and the defaults, positions 0 and 1 get an end of 10
        // and position 2 gets 0. Start is set only for position 0 when before is true, so the gaps
        // between items always sit after an item.
        int end = position < last ? (between ? size : 0) : (after ? size : 0);
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(start, 0, end, 0);
        else outRect.set(0, start, 0, end);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A colour of 0 paints nothing and leaves the gaps as empty space.
        if (paint.getColor() == 0) return;
        Rect gap = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            getItemOffsets(gap, child, parent, state);
            if (orientation == RecyclerView.HORIZONTAL) {
                if (gap.left > 0) canvas.drawRect(child.getLeft() - gap.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
                if (gap.right > 0) canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + gap.right, child.getBottom(), paint);
            } else {
                if (gap.top > 0) canvas.drawRect(child.getLeft(), child.getTop() - gap.top, child.getRight(), child.getTop(), paint);
                if (gap.bottom > 0) canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + gap.bottom, paint);
            }
        }
    }
}
