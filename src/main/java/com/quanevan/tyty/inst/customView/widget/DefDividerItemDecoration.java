/*
 * Measures each row's bottom offset through RecyclerView's item-offset hook. The gap is converted
 * from design units to pixels once, in the constructor, and the same pixel value is reused for
 * every row afterwards.
 */
package com.quanevan.tyty.inst.customView.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.app.AppConfig;

/** A gap of the given design units below every row of a list but the last. */
public class DefDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public DefDividerItemDecoration(Context context, int designUnits) {
        gap = AppConfig.display.scaler.widthScale().toPx(designUnits);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no adapter the bottom offset is 0, and so is the last row's: with 5 items,
        // positions 0 to 3 get the gap and position 4 gets 0. A view being removed reports
        // position -1 (NO_POSITION), which is below the last index, so it gets the gap.
        outRect.bottom = adapter != null && position < adapter.getItemCount() - 1 ? gap : 0;
    }
}
