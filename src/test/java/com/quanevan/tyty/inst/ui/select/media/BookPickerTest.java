/*
 * Tests the book-lesson homework picker across its tabs. Shared folders open in place, a book
 * opens a lesson picker, and a paid book not yet bought shows a lock. The helpers find views by id
 * among shown views only, so hidden pages of the picker are skipped. Results from a lesson pick
 * pass back through the library picker to the host, which reports the chosen lesson.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.collect;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.grid;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.tapNth;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class BookPickerTest {
    @Before
    public void seedServer() {
        // Share sh1 is a folder with media f1, and sh2 (book b1) sits in it through folderId f1.
        // Share sh3, the paid book pb, is at top level. Book b1 has two indexed lessons in chapter
        // ch1, and pb has one lesson in ch2.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\"}],"
                + "\"papers\":[{\"contentId\":\"b1\",\"title\":\"Little Bear's Day\",\"contentType\":\"EduBook\",\"hasExam\":true},"
                + "{\"contentId\":\"pb\",\"title\":\"Paid reader\",\"contentType\":\"EduBook\",\"paidBookType\":\"P1\"}],"
                + "\"shares\":[{\"shareId\":\"sh1\",\"userId\":\"t1\",\"title\":\"Class songs\",\"itemType\":\"folder\",\"mediaId\":\"f1\"},"
                + "{\"shareId\":\"sh2\",\"userId\":\"t1\",\"title\":\"Little Bear's Day\",\"folderId\":\"f1\",\"contentType\":\"EduBook\",\"bookType\":\"book\",\"mediaId\":\"b1\"},"
                + "{\"shareId\":\"sh3\",\"userId\":\"t1\",\"title\":\"Paid reader\",\"contentType\":\"EduBook\",\"bookType\":\"book\",\"mediaId\":\"pb\"}],"
                + "\"chapters\":[{\"chapterId\":\"ch1\",\"mediaId\":\"b1\",\"title\":\"Morning\"},{\"chapterId\":\"ch2\",\"mediaId\":\"pb\",\"title\":\"Unit 1\"}],"
                + "\"lessons\":[{\"lessonId\":\"l1\",\"mediaId\":\"b1\",\"chapterId\":\"ch1\",\"index\":0,\"title\":\"Wakes up\",\"hasAudio\":true},"
                + "{\"lessonId\":\"l2\",\"mediaId\":\"b1\",\"chapterId\":\"ch1\",\"index\":1,\"title\":\"Breakfast\"},"
                + "{\"lessonId\":\"l3\",\"mediaId\":\"pb\",\"chapterId\":\"ch2\",\"title\":\"Secret lesson\"}]}");
    }

    /** Taps the cover of the n-th paper of the library page shown. */
    private static void openPaper(Activity picker, int n) {
        // Covers are counted among the shown views only, so n indexes the visible page.
        tapNth(picker, R.id.library_paper_cover, n);
    }

    /** The view with the text in the shown view of that id. */
    private static View shown(Activity screen, int id, String text) {
        List<View> found = new ArrayList<>();
        // The search is scoped to the first shown view with that id, so a matching text elsewhere
        // on the screen is not picked.
        collect(screen.getWindow().getDecorView(), id, found);
        return findByText(found.get(0), text);
    }

    @Test
    public void homeworkFromALessonOfABookInAFolder() {
        HostActivity host = openJob("Homework from book lessons");
        Activity picker = started(host);
        tap(picker.getWindow().getDecorView(), "All content");
        // The "All content" tab lists only the top-level shares: the folder and the paid reader.
        assertEquals(List.of("Class songs", "Paid reader"), cells(picker, R.id.library_paper_title));
        openPaper(picker, 0);
        assertEquals(List.of("Little Bear's Day"), cells(picker, R.id.library_paper_title));
        openPaper(picker, 0);
        Activity lessons = started(picker);
        // Lessons are listed in their index order.
        assertEquals(List.of("Wakes up", "Breakfast"), cells(lessons, R.id.lesson_cell_title));
        pick(lessons, 1);
        tap(lessons.getWindow().getDecorView(), "Done");
        returnResult(picker, lessons);
        // The lesson picker's result is handed back first, then the library picker's.
        returnResult(host, picker);
        assertEquals("Chosen: Breakfast", report(host));
    }

    @Test
    public void aLessonOfAPaidBookNotBoughtAsksForAnExchange() {
        HostActivity host = openJob("Homework from book lessons");
        Activity picker = started(host);
        tap(picker.getWindow().getDecorView(), "All content");
        openPaper(picker, 1);
        Activity lessons = started(picker);
        pick(lessons, 0);
        // The paid book was never bought, so picking its lesson shows the lock message instead of
        // selecting it.
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This content is locked until the institution buys it"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // Dismissing the message leaves the lesson picker open.
        assertFalse(lessons.isFinishing());
    }

    @Test
    public void aSearchFindsBooksInFoldersAndItsButtonThenCancelsIt() {
        Activity picker = started(openJob("Homework from book lessons"));
        tap(picker.getWindow().getDecorView(), "All content");
        shown(picker, R.id.header_items, "Search").performClick();
        settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("bear");
        tap(dialog, R.id.input_ok_btn);
        // The search finds "Little Bear's Day" even though it sits inside a folder.
        assertEquals(List.of("Little Bear's Day"), cells(picker, R.id.library_paper_title));
        shown(picker, R.id.header_items, "Cancel").performClick();
        settle();
        // Cancel restores the top-level list.
        assertEquals(List.of("Class songs", "Paid reader"), cells(picker, R.id.library_paper_title));
    }

    /** Whether the n-th cell of the shown grid shows the lock. */
    private static boolean locked(Activity picker, int n) {
        AbsListView grid = grid(picker.getWindow().getDecorView());
        // A fresh cell is built from the adapter, so the lock flag is read without the cell being
        // on screen.
        return grid.getAdapter().getView(n, null, grid).findViewById(R.id.books_content_flag).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theSeriesCoursesTabListsEachSeriesBooksLockedUntilBought() {
        // This seed replaces the one from setup. Series sd is bought for t1 through paidContents,
        // but sv is not.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'role': 'groupAdmin'}],"
                + "'courseSeries': [{'seriesId': 'sd', 'title': 'Drums'}, {'seriesId': 'sv', 'title': 'Violin'}], 'paidContents': [{'id': 'sd', 'userIds': ['t1']}],"
                + "'papers': [{'contentId': 'd1', 'title': 'Drum book', 'paidBookType': 'sd'}, {'contentId': 'v1', 'title': 'Violin book', 'paidBookType': 'sv'}]}");
        Activity picker = started(openJob("Homework from book lessons"));
        tap(picker.getWindow().getDecorView(), "Series courses");
        // The tab opens on the Drums series, whose book is not locked.
        assertEquals(List.of("Drum book"), cells(picker, R.id.base_title_bottom));
        assertFalse(locked(picker, 0));
        tap(picker.getWindow().getDecorView(), "Violin");
        assertEquals(List.of("Violin book"), cells(picker, R.id.base_title_bottom));
        // The Violin book shows the lock, since its series was never bought.
        assertTrue(locked(picker, 0));
    }
}
