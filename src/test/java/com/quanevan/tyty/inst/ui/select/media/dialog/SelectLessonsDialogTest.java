/*
 * Opens a job whose first started activity is a lesson picker for one book with two chapters. The
 * first chapter's lessons show at the start. One lesson is picked there, then the Evening chapter
 * is tapped and one lesson picked there. After Done, the host's report lists both picks in the
 * order they were made, so picks persist across chapter switches.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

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

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectLessonsDialogTest {
    @Test
    public void theLessonsPickedInTheDialogBecomeTheHomeworksTasks() {
        // ch1 holds l1 and l2 and ch2 holds l3; lesson indexes restart at 0 in each chapter, so l3
        // is cell 0 once Evening is shown.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'role': 'groupAdmin'}],"
                + "'papers': [{'contentId': 'b1', 'title': 'Little Bear', 'searchType': 'book', 'contentType': 'EduBook'}],"
                + "'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'title': 'Morning'}, {'chapterId': 'ch2', 'mediaId': 'b1', 'title': 'Evening'}],"
                + "'lessons': [{'lessonId': 'l1', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 0, 'title': 'Wakes up'},"
                + "{'lessonId': 'l2', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 1, 'title': 'Breakfast'},"
                + "{'lessonId': 'l3', 'mediaId': 'b1', 'chapterId': 'ch2', 'index': 0, 'title': 'Bedtime'}]}");
        HostActivity host = openJob("Homework from a book's lessons, in a dialog");
        Activity lessons = started(host);
        // Only ch1's lessons are listed at the start, so the cells show one chapter at a time
        // rather than the whole book.
        assertEquals(List.of("Wakes up", "Breakfast"), cells(lessons, R.id.lesson_cell_title));
        pick(lessons, 1);
        tap(lessons.getWindow().getDecorView(), "Evening");
        // Cell 0 here is l3, because tapping the chapter title replaced the cells with ch2's
        // lessons.
        pick(lessons, 0);
        tap(lessons.getWindow().getDecorView(), "Done");
        returnResult(host, lessons);
        // The report joins the picks with commas in pick order: l2 from ch1, then l3 from ch2.
        assertEquals("Chosen: Breakfast, Bedtime", report(host));
    }
}
