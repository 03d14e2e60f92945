package app.navigation;

import listeners.CloseListener;
import viewstack.ContentItem;

/** Where a page opens the next page (push), and which closes the top page when told (onClose). */
public interface PageNavigator extends CloseListener {
    void push(ContentItem page);

    /** Reloads the pages shown. */
    void refresh();
}
