/*
 * Checks the live-class folder content dialog with three seeded liveContents rows: two of t1's own
 * and one of the school. Each test opens the same job, which starts the dialog, then picks one
 * cell. It passes the dialog's result back and reads the host's report. Both a lesson and a book
 * come back by title.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLiveContentDialogTest {
    @Before
    public void seedServer() {
        // Both Mine rows sit in folder 0 and lc2 has the later date; the tests expect lc2 at cell
        // 0 and lc1 at cell 1, which fits a newest-first list.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'institutionId': 'i1'}], 'liveContents': ["
                + "{'shareId': 'lc1', 'source': 'Mine', 'folderId': '0', 'userId': 't1', 'title': 'Warm-up song', 'contentType': 'EduLesson', 'date': '2024-05-02 09:00:00'},"
                + "{'shareId': 'lc2', 'source': 'Mine', 'folderId': '0', 'userId': 't1', 'title': 'Animal sounds', 'contentType': 'EduBook', 'date': '2024-05-05 09:00:00'},"
                + "{'shareId': 'lc3', 'source': 'School', 'folderId': '0', 'institutionId': 'i1', 'title': 'School anthem', 'contentType': 'EduLesson', 'date': '2024-04-01 09:00:00'}]}");
    }

    @Test
    public void aPickedLessonOfTheFolderGoesBackToTheLiveClass() {
        HostActivity host = openJob("Live class content of a folder");
        Activity dialog = started(host);
        pick(dialog, 1);
        // A single pick finishes the dialog at once, with no Done step.
        assertTrue(dialog.isFinishing());
        returnResult(host, dialog);
        assertEquals("Chosen: Warm-up song", report(host));
    }

    @Test
    public void aPickedBookGoesThroughTheCallersOwnProvider() {
        HostActivity host = openJob("Live class content of a folder");
        Activity dialog = started(host);
        // Cell 0 is the EduBook row, so this path covers a book rather than a lesson; the host's
        // report still shows its title.
        pick(dialog, 0);
        returnResult(host, dialog);
        assertEquals("Chosen: Animal sounds", report(host));
    }
}
