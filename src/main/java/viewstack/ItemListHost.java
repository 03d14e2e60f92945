package viewstack;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of several content items in a container. Each item is bound to a view (a tab, a
 * header button); clicking that view shows the item and hides the one shown before.
 */
public class ItemListHost {

    /** Told when the shown item changes. */
    public interface ItemClickListener {
        void onItemSelected(View view, ContentItem item);

        void onItemUnselected(View view, ContentItem item);
    }

    /**
     * Told which page was shown, by its identity (the position it was added at, as text):
     * onPageSelected when its view was clicked, onPageShown when it was selected by code.
     */
    public interface LayoutListener {
        void onPageSelected(View view, String identity);

        void onPageShown(View view, String identity);
    }

    /** Told each time an item is shown, with its tab's text (null for a tab without text). */
    public interface OnPageChangedListener {
        void onPageChanged(String title, ContentItem item);
    }

    /** Told when an item is first shown (its page built and loading), with its key. */
    public interface ItemsLoadedListener {
        void onItemsLoaded(String key, ContentItem item);
    }

    private ItemsLoadedListener itemsLoadedListener;
    private final ViewGroup container;
    private final List<View> views = new ArrayList<>();
    private final List<ContentItem> items = new ArrayList<>();
    private final java.util.Map<Integer, String> tags = new java.util.HashMap<>();
    private int current = -1;
    private ItemClickListener itemClickListener;
    private LayoutListener layoutListener;
    private OnPageChangedListener pageChangedListener;

    public ItemListHost(ViewGroup container) {
        this.container = container;
    }

    /** Clicking the view shows the item. */
    public void bind(ContentItem item, View view) {
        final int index = items.size();
        views.add(view);
        items.add(item);
        view.setOnClickListener(v -> show(index, true));
    }

    /** Binds a tab view to the content, giving the tab the width and height. */
    public void addContent(View tab, int width, int height, ContentItem content) {
        ViewGroup.LayoutParams lp = tab.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            tab.setLayoutParams(lp);
        }
        bind(content, tab);
    }

    /**
     * Adds the tab for the item (shown at once when selected); the layout listener is told the
     * tag when the tab's item shows.
     */
    public void addItem(View tab, ContentItem item, boolean selected, String tag) {
        tags.put(items.size(), tag);
        bind(item, tab);
        if (selected) select(items.size() - 1);
    }

    /** Takes every tab's item away. */
    public void clear() {
        for (ContentItem item : items) {
            if (item.getContentView() != null) container.removeView(item.getContentView());
            item.onRelease();
        }
        views.clear();
        items.clear();
        tags.clear();
        current = -1;
    }

    /** Shows the item added at the index. */
    public void select(int index) {
        show(index, false);
    }

    private void show(int index, boolean clicked) {
        ContentItem item = items.get(index);
        if (current >= 0 && current != index) {
            ContentItem previous = items.get(current);
            views.get(current).setSelected(false);
            if (previous != item) {
                previous.setShown(false);
                if (itemClickListener != null) {
                    itemClickListener.onItemUnselected(views.get(current), previous);
                }
            }
        }
        current = index;
        View view = views.get(index);
        view.setSelected(true);
        boolean first = item.getContentView() == null;
        item.attach(container);
        if (first && itemsLoadedListener != null) {
            itemsLoadedListener.onItemsLoaded(tags.containsKey(index) ? tags.get(index) : String.valueOf(index), item);
        }
        item.setShown(true);
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(view, item);
        }
        if (pageChangedListener != null) {
            pageChangedListener.onPageChanged(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null, item);
        }
        if (layoutListener != null) {
            if (clicked) {
                layoutListener.onPageSelected(view, tags.containsKey(index) ? tags.get(index) : String.valueOf(index));
            } else {
                layoutListener.onPageShown(view, tags.containsKey(index) ? tags.get(index) : String.valueOf(index));
            }
        }
    }

    /** The item shown, or null before the first show. */
    public ContentItem getCurrentItem() {
        return current < 0 ? null : items.get(current);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public void setOnItemsLoaded(ItemsLoadedListener listener) {
        this.itemsLoadedListener = listener;
    }

    public void setLayoutListener(LayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        container.setPadding(left, top, right, bottom);
    }
}
