/*
 * Checks the attainment screens against a fake server that is seeded before each test. The screens
 * covered are collections, play history, category types, the book-into view with locked entries,
 * and two content grids. Each test opens a job by name and forces a 1080 by 1920 layout of the
 * cells_list RecyclerView so that rows exist. It then reads row text, visibility flags, or the
 * text of the book-detail dialog. The seed holds entries that must not appear, so tests can
 * confirm filtering as well as display.
 */
package com.quanevan.tyty.inst.ui.attainment;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttainmentBooksTest {
    @Before
    public void seedServer() {
        // Only c4 and c5 carry the attainment module id, and only b1 belongs to user t1; the tests
        // rely on c1 and b2 being left out. Play-history entry l2 is listed second but has the
        // later play time, so a latest-first list puts it at row 0. The two story books share
        // media b1 but differ in their locked flag and detail text.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\"}],"
                + "\"categories\":[{\"id\":\"c1\",\"title\":\"Songs\"},{\"id\":\"c4\",\"title\":\"Words\",\"moduleId\":\"attainment\",\"index\":0},"
                + "{\"id\":\"c5\",\"title\":\"Numbers\",\"moduleId\":\"attainment\",\"index\":1}],"
                + "\"collections\":[{\"mediaId\":\"b1\",\"userId\":\"t1\",\"title\":\"Little Bear\",\"hasBookDetails\":true,\"bookDetails\":\"Twelve pages\"},"
                + "{\"mediaId\":\"b2\",\"userId\":\"s1\",\"title\":\"Not mine\"}],"
                + "\"playHistory\":[{\"lessonId\":\"l1\",\"userId\":\"t1\",\"title\":\"Scales\",\"hasVideo\":true,\"progress\":40,\"lastPlayDate\":\"2024-05-01 10:30:00\"},"
                + "{\"lessonId\":\"l2\",\"userId\":\"t1\",\"title\":\"Rain\",\"hasAudio\":true,\"progress\":100,\"hasLessonDetails\":true,\"lessonDetails\":\"Drops\",\"lastPlayDate\":\"2024-05-03 18:05:00\"}],"
                + "\"attainmentBooks\":[{\"id\":\"a1\",\"categoryId\":\"c4\",\"title\":\"First Words\",\"hasBookDetails\":true,\"bookDetails\":\"Forty words\"}],"
                + "\"storyBooks\":[{\"mediaId\":\"b1\",\"title\":\"Open book\",\"lessonDetails\":\"Honey\"},"
                + "{\"mediaId\":\"b1\",\"title\":\"Locked book\",\"locked\":true,\"lessonDetails\":\"Friends\"}]}");
    }

    /**
     * Measure and layout are forced before each lookup because findViewByPosition returns only
     * rows that have been laid out. A position with no row gives null, and tests use that null to
     * assert that an item is absent.
     */
    private static View row(HostActivity host, int position) {
        RecyclerView list = host.findViewById(R.id.cells_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Returns null when no dialog exists or the latest one is no longer showing, so a test can
     * assert that a click opened nothing. Otherwise it returns the text of book_detail_text.
     */
    private static String shownDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.book_detail_text)).getText().toString() : null;
    }

    @Test
    public void collectionsShowTheUsersBooksWithTheirDetails() {
        HostActivity host = openJob("Attainment: collections");
        View first = row(host, 0);
        assertNotNull(findByText(first, "Little Bear"));
        // b2 belongs to user s1, so the list holds a single row.
        assertNull(row(host, 1));
        first.findViewById(R.id.tv_book_detail).performClick();
        assertEquals("Twelve pages", shownDialogText());
    }

    @Test
    public void playHistoryShowsTheLatestFirstWithProgressAndMinute() {
        HostActivity host = openJob("Attainment: play history");
        View latest = row(host, 0);
        assertNotNull(findByText(latest, "Rain"));
        // The seeded play time includes seconds, but the row is expected to show it only down to
        // the minute.
        assertNotNull(findByText(latest, "2024-05-03 18:05"));
        // The older entry comes second and shows its progress of 40 as a percentage.
        assertNotNull(findByText(row(host, 1), "Watched 40%"));
    }

    @Test
    public void aFingersTapOnTheFirstCellsDetailsOpensThem() {
        // Each pair holds a job name and the detail text that its first cell's dialog should show.
        String[][] jobs = {{"Attainment: play history", "Drops"}, {"Attainment: into book", "Honey"}};
        for (String[] job : jobs) {
            HostActivity host = openJob(job[0]);
            View badge = ((RecyclerView) host.findViewById(R.id.cells_list)).getChildAt(0).findViewById(R.id.tv_book_detail);
            int[] at = new int[2];
            badge.getLocationInWindow(at);
            // The tap point is the centre of the badge in window coordinates, so the event goes
            // through the full touch dispatch instead of performClick.
            float x = at[0] + badge.getWidth() / 2f, y = at[1] + badge.getHeight() / 2f;
            View window = host.getWindow().getDecorView();
            // A down event followed by an up event at the same point, 50 ms later, forms a tap.
            // settle() lets the click run before the dialog is read.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            settle();
            assertEquals(job[1], shownDialogText());
            // Dismissed so that the next job's check cannot read this still-showing dialog by
            // mistake.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void typesMarkTheTappedOne() {
        HostActivity host = openJob("Attainment: types");
        // Songs has no module id, so it must not appear among the types.
        assertNull(findByText(host.getWindow().getDecorView(), "Songs"));
        // Tapping row 1 must move the select flag from row 0 to row 1.
        row(host, 1).performClick();
        settle();
        assertEquals(View.GONE, row(host, 0).findViewById(R.id.v_select_flag).getVisibility());
        assertEquals(View.VISIBLE, row(host, 1).findViewById(R.id.v_select_flag).getVisibility());
    }

    @Test
    public void intoBookLocksLockedBooksAndKeepsTheirDetailsShut() {
        HostActivity host = openJob("Attainment: into book");
        View open = row(host, 0), locked = row(host, 1);
        // For an open book the lock is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, open.findViewById(R.id.cover_lock_top).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.cover_lock_top).getVisibility());
        // Clicking details on a locked book must show no dialog; the open book's click right after
        // proves that details work in general.
        locked.findViewById(R.id.tv_book_detail).performClick();
        assertNull(shownDialogText());
        open.findViewById(R.id.tv_book_detail).performClick();
        assertEquals("Honey", shownDialogText());
    }

    @Test
    public void contentGridsShowTheBooksWithTheirDetails() {
        // Both job names are expected to show the same c4 book and its details.
        for (String job : new String[]{"Attainment: contents", "Attainment: main contents"}) {
            HostActivity host = openJob(job);
            View first = row(host, 0);
            assertNotNull(findByText(first, "First Words"));
            first.findViewById(R.id.tv_book_detail).performClick();
            assertEquals("Forty words", shownDialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
