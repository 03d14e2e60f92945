package com.quanevan.tyty.common.ui.base;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Spacing between list rows: the horizontal space before each row but the first, the vertical space below each row but the last (pixels). */
public class CommonItemDivider extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public CommonItemDivider(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        outRect.set(position > 0 ? horizontal : 0, 0, 0, position < last ? vertical : 0);
    }
}
