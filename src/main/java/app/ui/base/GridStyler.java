package app.ui.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

import com.quanevan.tyty.inst.R;

/** Styles of the grids that pages show. */
final class GridStyler {
    private GridStyler() {
    }

    /** The grid inside a dialog: tighter spacing, no press highlight. */
    static void applyDialogStyle(GridView grid) {
        int spacing = grid.getResources().getDimensionPixelSize(R.dimen.grid_cell_divider_height_dialog);
        grid.setVerticalSpacing(spacing);
        grid.setHorizontalSpacing(spacing);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }
}
