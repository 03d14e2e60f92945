package viewstack;

import android.view.View;
import android.view.ViewGroup;

/**
 * Something an {@link ItemListHost} or a {@link ViewStack} shows in its container: it builds its
 * view once, on first show, and is then hidden and shown again.
 */
public abstract class ContentItem {
    private View contentView;

    /** Builds this item's view for the container (not yet added to it). */
    protected abstract View createView(ViewGroup container);

    /** Runs once, right after the view is built and added. */
    protected void onInit() {
    }

    /** Builds the view into the container on first use; later calls return the same view. */
    public View attach(ViewGroup container) {
        if (contentView == null) {
            contentView = createView(container);
            container.addView(contentView);
            onInit();
        }
        return contentView;
    }

    /** The built view, or null before the first show. */
    public View getContentView() {
        return contentView;
    }

    /** The same as getContentView. */
    public View getView() {
        return contentView;
    }

    /** Shows or hides the built view and tells the item. */
    public void setShown(boolean shown) {
        if (contentView != null) {
            contentView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        onHiddenChanged(!shown);
        onVisibilityChanged(shown);
    }

    public void onHiddenChanged(boolean hidden) {
    }

    /** Told each time the item is shown or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /** Clears what the item holds, for a host that starts it over. */
    protected void onReset() {
    }

    /** Reloads what the item shows. */
    public void refresh() {
    }

    /** Called when the item is taken away for good. */
    public void onRelease() {
    }
}
