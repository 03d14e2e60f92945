/*
 * Robolectric tests of the lesson-page picker and the sentence preview it opens. A seeded plan
 * task points at lesson l1, which has three pages. The middle page carries two point-read
 * sentences, timed 0–1500 and 1500–3000 ms. Setup seeds an audio path that does not exist, and one
 * test reseeds with a real temporary file. Helpers check page cells by position and open the
 * preview of the point-read page. The tests cover the chosen pages, the refusal of an empty
 * choice, sentence picking, sound loading and its failure, and the dialog on back press.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.await;
import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.grid;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.quanevan.service.media.model.SLessonMapExpress;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LessonPagesPickerTest {
    @Before
    public void seedServer() {
        // The missing file makes sound loading fail, which the cannot-load test relies on; the
        // playing test reseeds with a real file.
        seedWithAudio("no-such-file.mp3");
    }

    /**
     * The URL is spliced unescaped into a single-quoted fixture string, so the path passed in must
     * not contain a single quote.
     */
    private static void seedWithAudio(String audioUrl) {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}], 'workcells': [{'workcellId': 'w1', 'workcellType': 'plan', 'taskSettings': [{'id': 't2', 'taskTitle': 'Hello!', 'lessonId': 'l1'}]}], 'lessons': [{'lessonId': 'l1', 'audioUrl': '" + audioUrl + "'}], 'lessonPages': ["
                + "{'lessonId': 'l1', 'contentIndex': '0', 'content': {'photoUrl': ''}},"
                + "{'lessonId': 'l1', 'contentIndex': '1', 'content': {'photoUrl': ''}, 'pointRead': {'items': [{'index': '1', 'orgText': 'Hello, Tom.', 'startTime': 0, 'endTime': 1500},"
                + " {'index': '2', 'orgText': 'Hello, Amy.', 'startTime': 1500, 'endTime': 3000}]}},"
                + "{'lessonId': 'l1', 'contentIndex': '2', 'content': {'photoUrl': ''}}]}");
    }

    /** Checks the point-read page in the picker and opens the preview of the checked pages. */
    private static Activity previewThePointReadPage(HostActivity host, Activity picker) {
        // Page 1 is the only page with point-read items, so the preview opened from the checked
        // pages has sentence rows; the preview is started by the picker, not the host.
        check(picker, 1);
        tap(picker.getWindow().getDecorView(), "Preview and edit");
        return started(picker);
    }

    /** Taps the play button of the sentence row. */
    private static void play(Activity preview, String sentence) {
        ((View) findByText(preview.getWindow().getDecorView(), sentence).getParent()).findViewById(R.id.layout_play).performClick();
    }

    /** Taps the check mark of the page cell at the position. */
    private static void check(Activity picker, int position) {
        // Builds a new cell view from the grid's adapter rather than finding one on screen, then
        // clicks its check mark; settle lets the resulting update run.
        AbsListView grid = grid(picker.getWindow().getDecorView());
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.lesson_page_check).performClick();
        settle();
    }

    @Test
    public void checkPagesOfTheTask() {
        HostActivity host = openJob("Choose pages of a lesson task");
        Activity picker = started(host);
        check(picker, 0);
        check(picker, 2);
        tap(picker.getWindow().getDecorView(), "Done");
        returnResult(host, picker);
        // Checks at positions 0 and 2 come back as pages [0, 2], matching the fixture's
        // contentIndex values.
        assertEquals("Chosen: pages [0, 2]", report(host));
    }

    @Test
    public void nothingCheckedIsRefused() {
        Activity picker = started(openJob("Choose pages of a lesson task"));
        // With no page checked, "Done" only shows a toast and the picker stays open.
        tap(picker.getWindow().getDecorView(), "Done");
        assertEquals("No lesson is chosen", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void thePreviewPicksSentencesOfAPointReadPage() {
        HostActivity host = openJob("Choose pages of a lesson task");
        Activity picker = started(host);
        Activity preview = previewThePointReadPage(host, picker);
        ((View) findByText(preview.getWindow().getDecorView(), "Hello, Amy.").getParent()).performClick();
        settle();
        tap(preview.getWindow().getDecorView(), "Done");
        // The preview returns to the picker first; the picker's "Done" then sends both the pages
        // and the chosen sentences to the host.
        returnResult(picker, preview);
        tap(picker.getWindow().getDecorView(), "Done");
        returnResult(host, picker);
        assertEquals("Chosen: pages [1]; 1 sentence(s) of page 1", report(host));
    }

    @Test
    public void aSentencePlaysFromTheLessonsSoundOnceItIsLoaded() throws Exception {
        // A real, empty temporary file gives the lesson an existing audio path; Robolectric's
        // media player takes its media info from the provider set below.
        File sound = File.createTempFile("lesson", ".mp3");
        seedWithAudio(sound.getPath());
        List<DataSource> played = new ArrayList<>();
        // Records each data source the player loads and reports a duration of 60,000 ms with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60_000, 0);
        });
        HostActivity host = openJob("Choose pages of a lesson task");
        Activity preview = previewThePointReadPage(host, started(host));
        // The second tap on the same sentence comes while its sound is still loading, so it only
        // raises the loading toast.
        play(preview, "Hello, Amy.");
        play(preview, "Hello, Amy.");
        assertEquals("The sentence's sound is loading; tap again in a moment", ShadowToast.getTextOfLatestToast());
        // Waits until the provider has been asked for a source, then flushes pending work before
        // counting the loads.
        await(() -> !played.isEmpty());
        settle();
        // Two taps on one sentence lead to a single load of the lesson's sound.
        assertEquals(1, played.size());
    }

    @Test
    public void aSentenceWhoseSoundCannotLoadSaysSo() {
        HostActivity host = openJob("Choose pages of a lesson task");
        Activity preview = previewThePointReadPage(host, started(host));
        // The seeded path does not exist, so loading fails; await polls until the failure toast
        // appears.
        play(preview, "Hello, Tom.");
        await(() -> "The sentence's sound could not be loaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("The sentence's sound could not be loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeDroppingCheckedPages() {
        // Bypasses the job host: the test builds a one-lesson map itself and starts the picker
        // through startWithLessonMap with a callback that ignores the result.
        LinkedHashMap<String, SSimpleLesson> lessons = new LinkedHashMap<>();
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = "l1";
        lesson.title = "Hello!";
        lessons.put("l1", lesson);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SelectLessonPagesActivity.startWithLessonMap(host, new SLessonMapExpress(lessons), null, (code, data) -> { });
        Activity picker = started(host);
        // With one page checked, back press raises a confirming dialog instead of finishing the
        // picker.
        check(picker, 0);
        picker.onBackPressed();
        settle();
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Leave without the pages you chose?"));
        assertFalse(picker.isFinishing());
    }
}
