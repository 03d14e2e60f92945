package otherheader;

import android.view.View;

import androidx.annotation.LayoutRes;

/** A second header under a screen's title bar: its layout, then bound to the screen's views. */
public interface OtherHeaderBinder {
    @LayoutRes
    int getLayoutId();

    void bindView(View view);
}
