package viewstack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of pages in one frame: the page on top is shown, the ones under it are hidden. A page
 * opens the next one with push and goes back with pop.
 */
public class ViewStack extends ContentItem implements app.navigation.PageNavigator {
    private final Context context;
    private final List<ContentItem> pages = new ArrayList<>();
    private FrameLayout frame;

    public ViewStack(Context context) {
        this.context = context;
    }

    @Override
    protected View createView(ViewGroup container) {
        frame = new FrameLayout(context);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    protected void onInit() {
        ContentItem top = top();
        if (top != null) {
            top.attach(frame);
            top.setShown(true);
        }
    }

    /** Puts the page on top and shows it, hiding the one under it. */
    public void push(ContentItem page) {
        ContentItem under = top();
        pages.add(page);
        if (frame != null) {
            if (under != null) {
                under.setShown(false);
            }
            page.attach(frame);
            page.setShown(true);
        }
    }

    /** Takes the top page away and shows the one under it; false when there was nothing to take. */
    public boolean pop() {
        if (pages.isEmpty()) {
            return false;
        }
        ContentItem page = pages.remove(pages.size() - 1);
        if (frame != null && page.getContentView() != null) {
            frame.removeView(page.getContentView());
        }
        page.onRelease();
        ContentItem top = top();
        if (frame != null && top != null) {
            top.attach(frame);
            top.setShown(true);
        }
        return true;
    }

    /** A page of the stack closed itself: the one under it shows again. */
    @Override
    public void onClose() {
        pop();
    }

    /** The pages, the bottom one first. */
    public java.util.stream.Stream<ContentItem> getItemList() {
        return pages.stream();
    }

    public int size() {
        return pages.size();
    }

    private ContentItem top() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Reloads the page on top. */
    public void reload() {
        refresh();
    }

    @Override
    public void refresh() {
        ContentItem top = top();
        if (top != null) {
            top.refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ContentItem top = top();
        if (top != null) {
            top.onHiddenChanged(hidden);
        }
    }
}
