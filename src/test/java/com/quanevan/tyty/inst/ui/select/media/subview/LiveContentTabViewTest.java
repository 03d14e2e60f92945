/*
 * Exercises the live-class content tabs hosted directly in the job's activity. The seed sets up
 * Mine, School and Library rows, including one Mine row that belongs to another user. Setup opens
 * the job once per test. The tests switch tabs, change the sort through a popup menu, and search
 * through an input dialog, reading the lesson title cells after each step.
 */
package com.quanevan.tyty.inst.ui.select.media.subview;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveContentTabViewTest {
    private HostActivity host;

    @Before
    public void openTabs() {
        // Row c belongs to t2 and must never appear under Mine; of a and b, b has the later date;
        // d is tied to i1, the institution of t1.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'institutionId': 'i1'}, {'userId': 't2', 'institutionId': 'i1'}],"
                + "'liveContents': [{'shareId': 'a', 'source': 'Mine', 'folderId': '0', 'userId': 't1', 'title': 'Warm-up song', 'date': '2024-05-02 09:00:00'},"
                + " {'shareId': 'b', 'source': 'Mine', 'folderId': '0', 'userId': 't1', 'title': 'Zoo trip', 'date': '2024-05-05 09:00:00'},"
                + " {'shareId': 'c', 'source': 'Mine', 'folderId': '0', 'userId': 't2', 'title': 'Not mine', 'date': '2024-05-06 09:00:00'},"
                + " {'shareId': 'd', 'source': 'School', 'folderId': '0', 'institutionId': 'i1', 'title': 'School anthem', 'date': '2024-04-01 09:00:00'},"
                + " {'shareId': 'e', 'source': 'Library', 'folderId': '0', 'title': 'Phonics cards', 'date': '2024-03-01 09:00:00'}]}");
        host = openJob("Live class content");
    }

    /** Touches a tab as a finger does (the tabs act on the touch's end). */
    private void touchTab(String title) {
        View tab = findByText(host.getWindow().getDecorView(), title);
        // Both events are at the origin with zero times, which is enough for a tab to see a press
        // and its release.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Settling after the release lets the new tab's content load before the cells are read.
        settle();
    }

    @Test
    public void pickTheSchoolsContent() {
        // The default Mine tab lists only t1's rows, newest first.
        assertEquals(List.of("Zoo trip", "Warm-up song"), cells(host, R.id.lesson_cell_title));
        touchTab("School content");
        assertEquals(List.of("School anthem"), cells(host, R.id.lesson_cell_title));
        pick(host, 0);
        // Picking inside the tab reports to the host with a Picked prefix, with no result
        // hand-back.
        assertEquals("Picked: School anthem", report(host));
    }

    @Test
    public void sortByNameAndTheLibraryHasNoSort() {
        tap(host.getWindow().getDecorView(), "By time");
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the popup menu is name order, as the re-sorted cells and the By name label
        // below show.
        menu.performItemClick(null, 1, 1);
        settle();
        // Name order puts Warm-up song before Zoo trip, the reverse of time order.
        assertEquals(List.of("Warm-up song", "Zoo trip"), cells(host, R.id.lesson_cell_title));
        assertNotNull(findByText(host.getWindow().getDecorView(), "By name"));
        touchTab("Content library");
        assertEquals(List.of("Phonics cards"), cells(host, R.id.lesson_cell_title));
        // The By name control is still in the view tree but is not shown once the library tab is
        // chosen.
        assertFalse(findByText(host.getWindow().getDecorView(), "By name").isShown());
    }

    @Test
    public void searchTheShownTabThenClearIt() {
        tap(host.getWindow().getDecorView(), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("zoo");
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Zoo trip"), cells(host, R.id.lesson_cell_title));
        tap(host.getWindow().getDecorView(), "Cancel");
        // After a search the Search control reads Cancel; tapping it restores the full list in
        // time order.
        assertEquals(List.of("Zoo trip", "Warm-up song"), cells(host, R.id.lesson_cell_title));
    }
}
