package viewbase;

import android.view.View;

import androidx.annotation.LayoutRes;

/** A screen header: its layout, inflated by the screen, then bound to the screen's views. */
public interface HeaderPresenterBinder {
    @LayoutRes
    int getLayoutId();

    void setDelegate(ViewBaseDelegate delegate);

    /** Finds the header's views under the view (the screen's parent view). */
    void bindView(View view);
}
