/*
 * Robolectric tests of the exam-paper picker for a book. Exercises are seeded per book and
 * chapter, and the picker lists only those of the chapter in view. The first test picks a paper,
 * confirms with "Done" and checks the host's report. The second searches for a name that matches
 * nothing and checks that the grid is gone. Each test seeds its own fixture because the lists they
 * need differ.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.grid;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The lesson picker over a book's exam papers: a tab per chapter, its papers from the share service; the picked ones become the homework's tasks. */
@RunWith(RobolectricTestRunner.class)
public class ExamPapersPickerTest {
    @Test
    public void aChaptersExamPapersArePickedAsTheHomeworksTasks() {
        // ex2 belongs to chapter ch2, which has no chapter entry, so only ex1 and ex3 of ch1 show,
        // in fixture order.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'role': 'groupAdmin'}],"
                + "'papers': [{'contentId': 'b1', 'title': 'Little Bear', 'searchType': 'book', 'hasExam': true}], 'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'title': 'Morning'}],"
                + "'exercises': [{'id': 'ex1', 'name': 'Little Bear quiz', 'mediaId': 'b1', 'chapterId': 'ch1'},"
                + " {'id': 'ex2', 'name': 'Other chapter quiz', 'mediaId': 'b1', 'chapterId': 'ch2'},"
                + " {'id': 'ex3', 'name': 'Bedtime quiz', 'mediaId': 'b1', 'chapterId': 'ch1'}]}");
        HostActivity host = openJob("Exam homework from a book's exam papers");
        Activity picker = started(host);
        assertEquals(List.of("Little Bear quiz", "Bedtime quiz"), cells(picker, R.id.lesson_cell_title));
        // Position 1 is "Bedtime quiz". "Done" then ends the picker so its result can be handed to
        // the host, which reports that quiz alone.
        pick(picker, 1);
        tap(picker.getWindow().getDecorView(), "Done");
        returnResult(host, picker);
        assertEquals("Chosen: Bedtime quiz", report(host));
    }

    @Test
    public void aSearchWithNoMatchEmptiesTheList() {
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'role': 'groupAdmin'}],"
                + "'papers': [{'contentId': 'b1', 'title': 'Little Bear', 'searchType': 'book', 'hasExam': true}], 'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'title': 'Morning'}],"
                + "'exercises': [{'id': 'ex1', 'name': 'Little Bear quiz', 'mediaId': 'b1', 'chapterId': 'ch1'}]}");
        Activity picker = started(openJob("Exam homework from a book's exam papers"));
        assertEquals(List.of("Little Bear quiz"), cells(picker, R.id.lesson_cell_title));
        EditText search = picker.findViewById(R.id.search_bar_edit);
        search.setText("Dragon");
        // Setting the text and then firing the keyboard's search action starts the search; settle
        // lets it finish before the grid is looked up.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // the emptied list gives way to its empty view
        assertNull(grid(picker.getWindow().getDecorView()));
    }
}
