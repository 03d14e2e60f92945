/*
 * Robolectric tests of the page-chrome demo jobs. open builds the launcher, runs the opener of the
 * Jobs entry whose title matches, takes the intent it started, and builds that activity with the
 * intent, as a device would. shown and find search the visible view tree for a TextView whose
 * whole text equals a string. touchUp sends a lone up event. Each test opens one job and checks
 * one piece of chrome: the title header, tabs, calendar week paging, paged pull-to-refresh, and
 * the base screens.
 */
package com.quanevan.tyty.inst.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.common.customView.TabMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.customView.LSCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import adapter.PagedListAdapter;

/** The page-chrome jobs, each opened from the launcher as the app's start opens it. */
@RunWith(RobolectricTestRunner.class)
public class PagesJobsTest {

    /** Opens the launcher's job and builds the screen it starts. */
    static Activity open(String title) {
        // setup() drives the launcher through create, start and resume, so it is ready to start
        // other activities.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (Jobs.Job job : Jobs.ALL) {
            if (job.title.equals(title)) {
                job.opener.open(launcher);
            }
        }
        // Takes the intent off the shadow's queue, so a later call would return the next start.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        try {
            // Resolves the started component's class by name. asSubclass throws ClassCastException
            // if it is not an Activity.
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the started intent passes its extras to the new screen.
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    static void touchUp(View view) {
        // Down and event times, coordinates and meta state are all zero, and no down event comes
        // first. The tab test relies on the tab view switching on the up event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    static boolean shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // A view that is INVISIBLE or GONE hides its whole subtree, so text on a hidden page does
        // not count as shown.
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals needs the whole text to match, not part of it.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Depth-first in child order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void titleHeaderBackClosesAndButtonsSitInTheHeader() {
        Activity host = open("Page: title header");
        assertTrue(shown(host, "Add"));
        LinearLayout items = host.findViewById(R.id.header_items);
        // The header holds only the one added button.
        assertEquals(1, items.getChildCount());
        host.findViewById(R.id.title_left_back_btn).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void tappingATabSwitchesThePage() {
        Activity host = open("Page: tabs");
        TabMenu tabs = host.findViewById(R.id.tab_menu);
        assertTrue(shown(host, "Classes page"));
        touchUp(tabs.getTabView(1));
        assertTrue(shown(host, "Courses page"));
        // Checks that the old page is hidden as well as the new one shown.
        assertFalse(shown(host, "Classes page"));
        assertEquals(1, tabs.getmSelectIndex());
    }

    @Test
    public void calendarPreviousAndNextMoveTheWeek() throws Exception {
        Activity host = open("Page: calendar header");
        LSCalendarView days = host.findViewById(R.id.header_data_view);
        // The third child of the content area shows the picked date as yyyy-MM-dd.
        TextView picked = (TextView) ((ViewGroup) host.findViewById(R.id.fragment_base_content)).getChildAt(2);
        // Clicking the first day cell must pick a Monday, so the row starts on Monday.
        days.getChildAt(0).performClick();
        // Locale.US keeps the digits parseable whatever the default locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar monday = Calendar.getInstance();
        monday.setTime(format.parse(picked.getText().toString()));
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));

        host.findViewById(R.id.next_btn).performClick();
        days.getChildAt(0).performClick();
        // Next moves one week. If the first pick was Monday D, the new first cell is D+7.
        monday.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(format.format(monday.getTime()), picked.getText().toString());

        host.findViewById(R.id.pre_btn).performClick();
        host.findViewById(R.id.pre_btn).performClick();
        days.getChildAt(0).performClick();
        // Two taps on previous go back 14 days from D+7, landing on D-7.
        monday.add(Calendar.DAY_OF_MONTH, -14);
        assertEquals(format.format(monday.getTime()), picked.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pullRefreshLoadsMoreAndRefreshes() {
        Activity host = open("Page: pull-refresh list");
        PullToRefreshListView pull = host.findViewById(R.id.listview_fbr);
        ListView list = pull.getRefreshableView();
        PagedListAdapter<String, ListView> pages = (PagedListAdapter<String, ListView>) list.getAdapter();
        // The first page holds 20 rows.
        assertEquals(20, list.getCount());
        // Two pull-ups load the remaining pages up to NumberedRows.TOTAL.
        pages.onPullUpToRefresh(pull);
        pages.onPullUpToRefresh(pull);
        assertEquals(NumberedRows.TOTAL, list.getCount());
        // Labels are 1-based, so index 44 holds Row 45.
        assertEquals("Row 45", pages.getItem(44));
        // A refresh drops the loaded pages and goes back to the first 20 rows.
        pull.setRefreshing();
        assertEquals(20, list.getCount());
    }

    @Test
    public void baseScreenAssemblesHeaderListAndBottomBar() {
        Activity screen = open("Base screen: list");
        // The screen sets its own title, which differs from the job title.
        assertEquals("Base screen: ePullToRefreshList", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        PullToRefreshListView pull = screen.findViewById(R.id.listview_fbr);
        // ListView.getCount includes footer views such as the load-more row, so they are
        // subtracted to count data rows only.
        assertEquals(20, pull.getRefreshableView().getCount() - pull.getRefreshableView().getFooterViewsCount());
        assertTrue(shown(screen, "Done"));
        screen.findViewById(R.id.title_bar_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void baseScreenFrameHidesItsNoDataTextAndPortraitGridsHaveThreeColumns() {
        Activity frame = open("Base screen: frame");
        ViewGroup container = frame.findViewById(R.id.frame_container);
        // The container's first child is the no-data text, which the frame hides.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(shown(frame, "Frame content"));
        Activity grid = open("Base screen: grid");
        PullToRefreshGridView pull = grid.findViewById(R.id.gridview_fbr);
        // Robolectric runs in portrait by default, which is where three columns apply.
        assertEquals(3, pull.getRefreshableView().getNumColumns());
    }
}
