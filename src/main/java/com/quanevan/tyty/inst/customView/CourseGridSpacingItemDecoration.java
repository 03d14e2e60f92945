/*
 * Gives each grid child its offsets from its adapter position alone: the column picks the left and
 * right gaps, and the first row gets the top gap. The setters return this, so they can be chained
 * after the constructor.
 */
package com.quanevan.tyty.inst.customView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid of spanCount columns: spacing between the columns, edge spacing at the sides (with
 * includeEdge), top spacing above the first row and bottom spacing below every row; in pixels.
 */
public class CourseGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    /**
     * Each of these stays 0 until its setter is called.
     */
    private int topSpacing, bottomSpacing, edgeSpacing;

    public CourseGridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public CourseGridSpacingItemDecoration setTopSpacing(int topSpacing) {
        this.topSpacing = topSpacing;
        return this;
    }

    public CourseGridSpacingItemDecoration setBottomSpacing(int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
        return this;
    }

    public CourseGridSpacingItemDecoration setEdgeSpacing(int edgeSpacing) {
        this.edgeSpacing = edgeSpacing;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, so every item is treated as one span wide.
        int column = position % spanCount;
        // Example with spanCount 3, spacing 12, includeEdge true and edgeSpacing 16: position 0
        // gets left 16 and right 6, position 1 gets 6 and 6, and position 2 gets 6 and 16, so
        // neighbours end up 12 apart.
        outRect.left = column == 0 ? (includeEdge ? edgeSpacing : 0) : spacing / 2;
        outRect.right = column == spanCount - 1 ? (includeEdge ? edgeSpacing : 0) : spacing / 2;
        // Only positions below spanCount, the first row, get topSpacing, while every row gets
        // bottomSpacing below it.
        outRect.top = position < spanCount ? topSpacing : 0;
        outRect.bottom = bottomSpacing;
    }
}
