/*
 * Tests the pickers for institution coursewares, the user's own works and background-music scores,
 * each opened through a launcher job. Every test seeds the same users and papers, follows the
 * picker the host started with started, and reads the titles with cells. It then taps rows with
 * pick and passes the picker's result back with returnResult. The host's report text is the final
 * check. Multi-pick lists need an OK tap; score taps return at once, and a score folder opens a
 * nested picker whose result passes back through both levels.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;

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
public class AgcPickerTest {
    @Before
    public void seedPapers() {
        // The seed puts t1 and t2 in institution i1 and x1 in i2. Coursewares ag1 and ag2 belong
        // to i1 and ag3 to i2. In the music category, cwg1 is a folder that holds courseware cw1,
        // and ms1 is a single score.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"t2\",\"nickname\":\"Mr Zhang\",\"institutionId\":\"i1\"},{\"userId\":\"x1\",\"nickname\":\"Other\",\"institutionId\":\"i2\"}],"
                + "\"papers\":[{\"contentId\":\"ag1\",\"title\":\"Rhythm basics\",\"categoryType\":\"courseware_inst_all\",\"institutionId\":\"i1\",\"userId\":\"t1\"},"
                + "{\"contentId\":\"ag2\",\"title\":\"Melody games\",\"categoryType\":\"courseware_inst_all\",\"institutionId\":\"i1\",\"userId\":\"t2\"},"
                + "{\"contentId\":\"ag3\",\"title\":\"Elsewhere\",\"categoryType\":\"courseware_inst_all\",\"institutionId\":\"i2\",\"userId\":\"x1\"},"
                + "{\"contentId\":\"cwg1\",\"title\":\"Recital scores\",\"isFolder\":true,\"categoryType\":\"music_inst_all\",\"institutionId\":\"i1\",\"userId\":\"t1\"},"
                + "{\"contentId\":\"ms1\",\"title\":\"Minuet in G\",\"categoryType\":\"music_inst_all\",\"institutionId\":\"i1\",\"userId\":\"t2\"}],"
                + "\"coursewares\":[{\"contentId\":\"cw1\",\"groupId\":\"cwg1\",\"title\":\"Twinkle\",\"userId\":\"t1\"}]}");
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void chooseSeveralSchoolCoursewares() {
        HostActivity host = openJob("Choose school courseware");
        Activity picker = started(host);
        // Only i1's coursewares are listed, so ag3, "Elsewhere", is left out.
        assertEquals(List.of("Rhythm basics", "Melody games"), cells(picker, R.id.paper_title));
        pick(picker, 0);
        pick(picker, 1);
        tap(screen(picker), "OK");
        returnResult(host, picker);
        assertEquals("Chosen: Rhythm basics, Melody games", report(host));
    }

    @Test
    public void searchNeedsANameThenNarrowsTheList() {
        Activity picker = started(openJob("Choose school courseware"));
        tap(screen(picker), "Search");
        // Confirming the search with an empty name only shows a toast. The list is unchanged.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.input_ok_btn);
        assertEquals("Enter the courseware name", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Rhythm basics", "Melody games"), cells(picker, R.id.paper_title));
        tap(screen(picker), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("melo");
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Melody games"), cells(picker, R.id.paper_title));
    }

    @Test
    public void aPickTakenBackAfterTheListReloadsIsNotReturned() {
        HostActivity host = openJob("Choose school courseware");
        Activity picker = started(host);
        pick(picker, 0);
        pick(picker, 1);
        tap(screen(picker), "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("melo");
        tap(dialog, R.id.input_ok_btn);
        // Cancel clears the search and reloads the full list. Tapping row 0 again takes back the
        // earlier pick of "Rhythm basics", so only "Melody games" is returned.
        tap(screen(picker), "Cancel");
        pick(picker, 0);
        tap(screen(picker), "OK");
        returnResult(host, picker);
        assertEquals("Chosen: Melody games", report(host));
    }

    @Test
    public void myWorksOfEveryKindListOnlyMineAndATapReturnsIt() {
        HostActivity host = openJob("Choose one of my works");
        Activity picker = started(host);
        // Only t1's courseware appears: t2's and x1's papers are not the user's own.
        assertEquals(List.of("Rhythm basics"), cells(picker, R.id.paper_title));
        pick(picker, 0);
        returnResult(host, picker);
        assertEquals("Chosen: Rhythm basics", report(host));
    }

    @Test
    public void aScoreTapReturnsItAtOnce() {
        HostActivity host = openJob("Choose a score as background music");
        Activity picker = started(host);
        assertEquals(List.of("Recital scores", "Minuet in G"), cells(picker, R.id.paper_title));
        // A score returns on a single tap, with no OK button.
        pick(picker, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Minuet in G", report(host));
    }

    @Test
    public void aScoreGroupOpensItsOwnPickerWhosePickIsReturned() {
        HostActivity host = openJob("Choose a score as background music");
        Activity picker = started(host);
        pick(picker, 0);
        // Tapping the folder starts a second picker for its coursewares. Results go back inner
        // first, then from the folder picker to the host.
        Activity group = started(picker);
        pick(group, 0);
        returnResult(picker, group);
        returnResult(host, picker);
        assertEquals("Chosen: Twinkle", report(host));
    }
}
