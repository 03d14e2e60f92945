/*
 * Runs the job that builds homework from book lessons through a dialog-styled book picker and its
 * lesson list. The host starts the dialog, and the first cover under All content starts the
 * lessons of b1. After one lesson is picked and Done is tapped, the results pass from the lesson
 * list to the dialog and then to the host. The host's report names the picked lesson.
 */
package com.quanevan.tyty.inst.ui.select.media.dialog;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.tapNth;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBookDialogTest {
    @Test
    public void aLessonOfABookPickedInTheDialogMakesTheHomework() {
        // b1 appears both as a paper and as t1's share, with one chapter of two lessons ordered by
        // index.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'role': 'groupAdmin'}],"
                + "'papers': [{'contentId': 'b1', 'title': 'Little Bear', 'contentType': 'EduBook'}],"
                + "'shares': [{'shareId': 'sh1', 'userId': 't1', 'title': 'Little Bear', 'contentType': 'EduBook', 'bookType': 'book', 'mediaId': 'b1'}],"
                + "'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'title': 'Morning'}],"
                + "'lessons': [{'lessonId': 'l1', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 0, 'title': 'Wakes up'},"
                + "{'lessonId': 'l2', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 1, 'title': 'Breakfast'}]}");
        HostActivity host = openJob("Homework from book lessons, in a dialog");
        Activity dialog = started(host);
        tap(dialog.getWindow().getDecorView(), "All content");
        // Cover 0 is b1, the only book seeded.
        tapNth(dialog, R.id.library_paper_cover, 0);
        Activity lessons = started(dialog);
        // Cell 1 is l2, the second lesson by index, which is why the report expects its title.
        pick(lessons, 1);
        tap(lessons.getWindow().getDecorView(), "Done");
        // The lesson list's result goes to the dialog first and the dialog's result to the host,
        // matching the order in which the nested activities were started.
        returnResult(dialog, lessons);
        returnResult(host, dialog);
        assertEquals("Chosen: Breakfast", report(host));
    }
}
