package viewstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Which item a host or a stack shows, and what the listeners hear. */
@RunWith(RobolectricTestRunner.class)
public class ViewStackAndHostTest {
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    static class Page extends ContentItem {
        boolean released;

        @Override
        protected View createView(ViewGroup container) {
            return new View(container.getContext());
        }

        @Override
        public void onRelease() {
            released = true;
        }

        int visibility() {
            return getContentView().getVisibility();
        }
    }

    @Test
    public void pushHidesThePageUnderAndPopShowsItAgain() {
        ViewStack stack = new ViewStack(container.getContext());
        Page first = new Page();
        Page second = new Page();
        stack.push(first);
        stack.attach(container);
        stack.push(second);
        assertEquals(View.GONE, first.visibility());
        assertEquals(View.VISIBLE, second.visibility());
        stack.pop();
        assertEquals(View.VISIBLE, first.visibility());
        assertEquals(1, stack.size());
        assertEquals(true, second.released);
        stack.pop();
        assertFalse(stack.pop());
    }

    @Test
    public void clickingAViewShowsItsItemAndTellsTheListeners() {
        ItemListHost host = new ItemListHost(container);
        Page one = new Page();
        Page two = new Page();
        Button tabOne = new Button(container.getContext());
        Button tabTwo = new Button(container.getContext());
        Button alsoTwo = new Button(container.getContext());
        host.bind(one, tabOne);
        host.bind(two, tabTwo);
        host.bind(two, alsoTwo);
        List<String> heard = new ArrayList<>();
        host.setItemClickListener(new ItemListHost.ItemClickListener() {
            @Override
            public void onItemSelected(View view, ContentItem item) {
                heard.add("selected " + (item == one ? "one" : "two"));
            }

            @Override
            public void onItemUnselected(View view, ContentItem item) {
                heard.add("unselected " + (item == one ? "one" : "two"));
            }
        });
        host.setLayoutListener(new ItemListHost.LayoutListener() {
            @Override
            public void onPageSelected(View view, String identity) {
                heard.add("clicked " + identity);
            }

            @Override
            public void onPageShown(View view, String identity) {
                heard.add("shown " + identity);
            }
        });
        host.select(0);
        tabTwo.performClick();
        alsoTwo.performClick();
        assertEquals(View.GONE, one.visibility());
        assertEquals(View.VISIBLE, two.visibility());
        assertSame(two, host.getCurrentItem());
        assertEquals(List.of("selected one", "shown 0", "unselected one", "selected two", "clicked 1",
                "selected two", "clicked 2"), heard);
    }
}
