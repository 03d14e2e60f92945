package app.ui.cell;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import cell.CellVisibilityHolder;

/** The holder of a row that shows a cover, with the placeholder it shows until the cover loads. */
public abstract class BaseCell implements CellVisibilityHolder {
    @DrawableRes
    protected final int defaultImage;
    public ImageView coverImage;

    protected BaseCell(@DrawableRes int defaultImage) {
        this.defaultImage = defaultImage;
    }

    @Override
    public void setVisible(boolean visible) {
    }
}
