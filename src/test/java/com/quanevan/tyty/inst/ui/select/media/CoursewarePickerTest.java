/*
 * Robolectric tests of the courseware picker for one group. Of the three seeded coursewares only
 * the two in group cwg1 are listed, in fixture order, each with an author line built from the
 * uploader's nickname. The setup seeds data and opens the picker before every test and keeps the
 * host and picker in fields. A search helper drives the keyword dialog, and the tests cover
 * picking, narrowing by keyword, cancelling the search and the toast for an empty keyword.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursewarePickerTest {
    /**
     * Set anew by openPicker before each test; it receives the picker's result.
     */
    private HostActivity host;
    /**
     * The picker the host started in setup; the tests tap it and read its cells.
     */
    private Activity picker;

    @Before
    public void openPicker() {
        // cw3 belongs to group cwg2, so its absence from the list shows the filter by group; the
        // two uploaders make the author lines differ per row.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\"},{\"userId\":\"t2\",\"nickname\":\"Mr Zhang\"}],"
                + "\"papers\":[{\"contentId\":\"cwg1\",\"title\":\"Recital scores\",\"isFolder\":true,\"categoryType\":\"music_inst_all\"}],\"coursewares\":[{\"contentId\":\"cw1\",\"groupId\":\"cwg1\",\"title\":\"Twinkle\",\"userId\":\"t1\",\"date\":\"2024-05-01 10:00:00\"},"
                + "{\"contentId\":\"cw2\",\"groupId\":\"cwg1\",\"title\":\"Scale drills\",\"userId\":\"t2\",\"date\":\"2024-05-03 09:30:00\"},"
                + "{\"contentId\":\"cw3\",\"groupId\":\"cwg2\",\"title\":\"Bow hold\",\"userId\":\"t2\",\"date\":\"2024-05-04 15:00:00\"}]}");
        host = openJob("Choose a courseware of a group");
        picker = started(host);
    }

    /**
     * Opens the dialog from the page's "Search" button, types the keyword and confirms. The dialog
     * is taken as the latest one shown, so no newer dialog may be open when this is called.
     */
    private void search(String keyword) {
        tap(picker.getWindow().getDecorView(), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText(keyword);
        tap(dialog, R.id.input_ok_btn);
    }

    @Test
    public void pickACoursewareOfTheGroup() {
        assertEquals(List.of("Twinkle", "Scale drills"), cells(picker, R.id.courseware_cell_title));
        assertEquals(List.of("Uploaded by Ms Li", "Uploaded by Mr Zhang"), cells(picker, R.id.courseware_cell_author));
        pick(picker, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Scale drills", report(host));
    }

    @Test
    public void searchNarrowsTheListAndItsButtonThenCancelsIt() {
        // "twin" matches "Twinkle" despite the capital T, so the asserted result shows matching
        // ignores case.
        search("twin");
        assertEquals(List.of("Twinkle"), cells(picker, R.id.courseware_cell_title));
        // After a search the button reads "Cancel"; tapping it restores the full list and the
        // "Search" label, as the next two asserts check.
        tap(picker.getWindow().getDecorView(), "Cancel");
        assertEquals(List.of("Twinkle", "Scale drills"), cells(picker, R.id.courseware_cell_title));
        assertNotNull(findByText(picker.getWindow().getDecorView(), "Search"));
    }

    @Test
    public void anEmptySearchOnlyAsksForAName() {
        // An empty keyword is refused with a toast, and both the list and the button label stay as
        // they were.
        search("");
        assertEquals("Enter the courseware name", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Twinkle", "Scale drills"), cells(picker, R.id.courseware_cell_title));
        assertNotNull(findByText(picker.getWindow().getDecorView(), "Search"));
    }
}
