/*
 * Tests the share dialogs: the clock-in rule card, the shared-work card, the share detail, and
 * direct ShareHelper calls. One seed serves every test. It holds a teacher t1, students s1 and s2,
 * two plan workcells, assignments of w1 to both students, and three shares. The tests read text
 * from the latest dialog and the rows of the studyRecords table. Only an ExaminationPaper share
 * writes a study record; a Dubbing share leaves the table empty.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ShareDetailsTest {
    private static void seedData() {
        // Written with single quotes for readability; the replace turns every single quote into a
        // double quote, so no value here may contain an apostrophe.
        seed(("{'account':{'userId':'t1'},"
                + "'users':[{'userId':'t1','nickname':'Ms Li','role':'groupAdmin','institutionId':'i1'},"
                + "{'userId':'s1','nickname':'Amy','institutionId':'i1','achieve':{'star':7}},{'userId':'s2','nickname':'Ben','institutionId':'i1'}],"
                + "'institutions':[{'id':'i1'}],"
                + "'workcells':[{'workcellId':'w1','title':'Daily scales','workcellType':'plan','desc':'Ten minutes a day','publishUserId':'t1',"
                + "'startDateTime':'2024-05-01 08:00:00','endDateTime':'2024-05-21 22:00:00',"
                + "'taskSettings':[{'id':'t1','taskType':'practice','taskTitle':'Scales'}]},"
                + "{'workcellId':'w2','title':'Free play','workcellType':'plan','startDateTime':'2024-04-01 08:00:00'}],"
                + "'assignments':[{'assignmentId':'a1','workcellId':'w1','toUserId':'s1','elements':[{'elementId':'e1','done':true},{'elementId':'e2','done':true},{'elementId':'e3'}]},"
                + "{'assignmentId':'a2','workcellId':'w1','toUserId':'s2','elements':[{'elementId':'e1'}]}],"
                + "'shares':[{'shareId':'sh1','userId':'s1','title':'Minuet in G','date':'2024-05-02 18:20:00','mediaType':'show','contentType':'Dubbing','workcellId':'w1'},"
                + "{'shareId':'sh2','userId':'s2','title':'Spelling test','date':'2024-05-01 09:00:00','mediaType':'story','contentType':'ExaminationPaper','workcellId':'w1'},"
                + "{'shareId':'sh3','userId':'s2','title':'Duet','date':'2024-04-02 18:00:00','mediaType':'show','contentType':'Dubbing','workcellId':'w2'}]}")
                .replace('\'', '"'));
    }

    /**
     * Fails the test if the latest dialog has already been dismissed, rather than searching a
     * hidden window.
     */
    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void ruleCardShowsWhoGaveTheClockInToWhomAndSavesItsPicture() {
        seedData();
        openJob("Books: clock-in rule card");
        // The dialog is kept so it can still be checked after Close, when latestDialog would fail
        // because the dialog is no longer showing.
        Dialog card = ShadowDialog.getLatestDialog();
        View view = latestDialog();
        assertNotNull(findByText(view, "Daily scales"));
        // Built from w1's startDateTime 2024-05-01 and endDateTime 2024-05-21, formatted with dots
        // and joined by a hyphen.
        assertNotNull(findByText(view, "2024.05.01-2024.05.21"));
        assertNotNull(findByText(view, "Given by Ms Li"));
        // w1 is assigned to s1 (Amy) and s2, so the first name is shown followed by the count 2.
        assertNotNull(findByText(view, "To Amy and others (2)"));
        assertNotNull(findByText(view, "Given to 2"));
        findByText(view, "Save picture").performClick();
        settle();
        assertEquals("The picture is saved", ShadowToast.getTextOfLatestToast());
        findByText(view, "Close").performClick();
        settle();
        assertFalse(card.isShowing());
    }

    @Test
    public void workCardCountsTheDaysDoneAndSharesTheWork() {
        seedData();
        openJob("Books: shared work card");
        View view = latestDialog();
        assertNotNull(findByText(view, "Amy"));
        // Assignment a1 of s1 has three elements and two marked done (e1, e2), giving day 2 of 3.
        assertNotNull(findByText(view, "Day 2 of 3"));
        // Taken from Amy's achieve.star value of 7.
        assertNotNull(findByText(view, "7 stars"));
        findByText(view, "Share").performClick();
        settle();
        View sheet = latestDialog();
        assertNotNull(findByText(sheet, "Practice: Minuet in G"));
        // Sharing this Dubbing work adds nothing to studyRecords; only the ExaminationPaper case
        // below does.
        assertEquals(0, Server.table("studyRecords").rows().size());
    }

    @Test
    public void aWorkOfAHomeworkWithNoTaskTypeOrEndIsSharedAndShownAsItIs() {
        seedData();
        HostActivity host = openJob("Books: shared work detail");
        // sh3 belongs to w2, which has no endDateTime and no taskSettings, so the dialog shows
        // w2's raw start time instead of a date range.
        ShareHelper.showShareDialog(host, "sh3", false);
        settle();
        assertNotNull(findByText(latestDialog(), "2024-04-01 08:00:00"));
        ShareHelper.showProductDetail(host, "sh3", eContentType.Dubbing, "s2");
        settle();
        findByText(latestDialog(), "Share").performClick();
        settle();
        assertNotNull(findByText(latestDialog(), "Duet"));
    }

    @Test
    public void shareDetailShowsTheSharerADeletedWorkIsReportedAndAnExamWorkIsSharedAsAStudyRecord() {
        seedData();
        HostActivity host = openJob("Books: shared work detail");
        assertNotNull(findByText(latestDialog(), "Shared by Amy"));
        // An id matching no share is answered with a toast instead of a dialog.
        ShareHelper.showProductDetail(host, "gone", eContentType.Dubbing, "s1");
        settle();
        assertEquals("This work has been deleted", ShadowToast.getTextOfLatestToast());

        // An ExaminationPaper share writes one studyRecords row for its user s2 and then shows the
        // practice sheet.
        ShareHelper.shareContent(host, "sh2", "sh2", eContentType.ExaminationPaper, "s2");
        settle();
        assertEquals(1, Server.table("studyRecords").rows().where("userId", "s2").size());
        assertNotNull(findByText(latestDialog(), "Practice: Spelling test"));
    }
}
