/*
 * Builds a fresh HostActivity with an empty FrameLayout as its content before each test, and
 * attaches page pieces into that container. The tests check, in portrait and landscape: title
 * header visibility, tab menu visibility with a single tab, and pull-to-refresh grid column
 * counts, both as a page and inside a dialog. One more test checks when the calendar header
 * notifies its listener.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tab.TabContent;

/** The orientation and dialog rules the page chrome follows. */
@RunWith(RobolectricTestRunner.class)
public class PageChromeRulesTest {
    private HostActivity host;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Each test gets its own activity and container, and pages attach into that container.
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        container = new FrameLayout(host);
        host.setContentView(container);
    }

    @SuppressWarnings("rawtypes")
    private BaseFragment page(boolean dialog) {
        BaseFragment page = new BaseFragment(host, dialog);
        page.attach(container);
        return page;
    }

    private TitleHeaderFragment titleHeader(TitleHeaderFragment header) {
        // Adds the header to a non-dialog page and returns the header so the test can read its
        // views.
        page(false).addHeader(header);
        return header;
    }

    @Test
    public void portraitHidesTheTitleUntilSetTitle() {
        TitleHeaderFragment header = titleHeader(new TitleHeaderFragment("Records"));
        // In portrait the title stays hidden and there is no back view until setTitle is called.
        assertEquals(View.GONE, header.getTitleView().getVisibility());
        assertNull(header.getBackView());
        header.setTitle("Books");
        assertEquals(View.VISIBLE, header.getTitleView().getVisibility());
        assertEquals("Books", header.getTitleView().getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheTitle() {
        // Built with the extra true argument. In landscape the title is shown with its text.
        TitleHeaderFragment header = titleHeader(new TitleHeaderFragment("Records", true));
        assertEquals(View.VISIBLE, header.getTitleView().getVisibility());
        assertEquals("Records", header.getTitleView().getText().toString());
    }

    static class OneTab extends TabbedFragment {
        OneTab(HostActivity activity) {
            super(activity);
        }

        @Override
        public void initContent() {
            // hostActivity is the activity that was passed to the TabbedFragment constructor.
            addTabByText("Only", new TabContent(hostActivity, R.layout.item_calendar_day));
        }
    }

    @Test
    public void aSingleTabHidesTheMenuInPortrait() {
        new OneTab(host).attach(container);
        TabMenu menu = host.findViewById(R.id.tab_menu);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void aSingleTabKeepsTheMenuInLandscape() {
        new OneTab(host).attach(container);
        TabMenu menu = host.findViewById(R.id.tab_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }

    private int gridColumns(boolean dialog) {
        PullRefreshFragment page = new PullRefreshFragment(host, dialog);
        page.attach(container);
        // The grid is taken from the pull-to-refresh wrapper that createContentView returns for
        // the grid style. The search button must stay hidden.
        GridView grid = ((PullToRefreshGridView) page.createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid)).getRefreshableView();
        assertEquals(View.GONE, page.searchButton.getVisibility());
        // Measuring at an exact 1000 by 1000 size lets the grid work out its column count before
        // it is read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        return grid.getNumColumns();
    }

    @Test
    public void portraitGridHasThreeColumnsEvenInADialog() {
        // Portrait uses three columns whether or not the page is a dialog.
        assertEquals(3, gridColumns(true));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeGridHasFourColumnsAndFiveInADialog() {
        assertEquals(4, gridColumns(false));
        // Calling setUp again gives the dialog page a fresh activity and container instead of
        // sharing the first page's.
        setUp();
        assertEquals(5, gridColumns(true));
    }

    @Test
    public void calendarTellsOfMovesOnlyWhenAsked() {
        CalendarHeaderFragment header = new CalendarHeaderFragment();
        // Next moves the index from 0 to 1 without calling the listener. After
        // setNotifyOnClick(true), previous moves it back to 0 and calls the listener once.
        header.setInitialDate("2024-03-13");
        page(false).addHeader(header);
        // A one-element array lets the lambda increase the count.
        int[] told = {0};
        header.setClickListener(() -> told[0]++);
        host.findViewById(R.id.next_btn).performClick();
        assertEquals(0, told[0]);
        assertEquals(1, header.getCurrentIndex());
        header.setNotifyOnClick(true);
        host.findViewById(R.id.pre_btn).performClick();
        assertEquals(1, told[0]);
        assertEquals(0, header.getCurrentIndex());
    }
}
