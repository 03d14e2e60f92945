package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.grid;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class LessonPagesPickerTest {
    @Before
    public void seedServer() {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}], 'lessonPages': ["
                + "{'lessonId': 'l1', 'contentIndex': '0', 'content': {'photoUrl': ''}},"
                + "{'lessonId': 'l1', 'contentIndex': '1', 'content': {'photoUrl': ''}, 'pointRead': {'items': [{'index': '1', 'orgText': 'Hello, Tom.'}, {'index': '2', 'orgText': 'Hello, Amy.'}]}},"
                + "{'lessonId': 'l1', 'contentIndex': '2', 'content': {'photoUrl': ''}}]}");
    }

    /** Taps the check mark of the page cell at the position. */
    private static void check(Activity picker, int position) {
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
        assertEquals("Chosen: pages [0, 2]", report(host));
    }

    @Test
    public void nothingCheckedIsRefused() {
        Activity picker = started(openJob("Choose pages of a lesson task"));
        tap(picker.getWindow().getDecorView(), "Done");
        assertEquals("No lesson is chosen", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void thePreviewPicksSentencesOfAPointReadPage() {
        HostActivity host = openJob("Choose pages of a lesson task");
        Activity picker = started(host);
        check(picker, 1);
        tap(picker.getWindow().getDecorView(), "Preview and edit");
        Activity preview = started(picker);
        pick(preview, 2);
        assertNotNull(findByText(preview.getWindow().getDecorView(), "[ ]     Hello, Amy."));
        tap(preview.getWindow().getDecorView(), "Done");
        returnResult(picker, preview);
        tap(picker.getWindow().getDecorView(), "Done");
        returnResult(host, picker);
        assertEquals("Chosen: pages [1]; 1 sentence(s) of page 1", report(host));
    }

    @Test
    public void backAsksBeforeDroppingCheckedPages() {
        LinkedHashMap<String, SSimpleLesson> lessons = new LinkedHashMap<>();
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = "l1";
        lesson.title = "Hello!";
        lessons.put("l1", lesson);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SelectLessonPagesActivity.startWithLessonMap(host, new SLessonMapExpress(lessons), null, (code, data) -> { });
        Activity picker = started(host);
        check(picker, 0);
        picker.onBackPressed();
        settle();
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Leave without the pages you chose?"));
        assertFalse(picker.isFinishing());
    }
}
