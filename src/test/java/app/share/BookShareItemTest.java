/*
 * Seeds admin t1 with group g1 and a set of shares, then opens the group-books job. Only shares
 * targeting g1 that are not inside a folder become rows. The test taps a locked paid book, a plain
 * book and a folder, then the add button, and checks what each one starts. tapRow and findGrid
 * click a list row and locate the folder grid that opens over the list.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.media.SelectBookActivity_H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import story.StoryLauncher;

/**
 * A group's shared books: an unbought paid book only tells that it is locked, a book opens in the
 * reader, a folder opens over the list with its books, and add opens the book picker for the group.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShareItemTest {
    /**
     * s9 is the only buyer of the paid content, so t1 sees sh12 locked. sh11 sits in folder f1,
     * and sh14 targets g2, so neither is a row.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'name': 'Piano beginners', 'teacherId': 't1'}],"
            + "'paidContents': [{'id': 'loveWithWord', 'userIds': ['s9']}],"
            + "'shares': [{'shareId': 'sh10', 'userId': 't1', 'title': 'Class songs', 'itemType': 'folder', 'shareType': 'group', 'targetId': 'g1', 'mediaId': 'f1', 'date': '2024-05-05 10:00:00'},"
            + " {'shareId': 'sh11', 'userId': 't1', 'title': 'Little Bear', 'folderId': 'f1', 'bookType': 'book', 'mediaId': 'b1', 'date': '2024-05-05 10:01:00'},"
            + " {'shareId': 'sh12', 'userId': 't1', 'title': 'Love with Words 1', 'shareType': 'group', 'targetId': 'g1', 'paidBookType': 'loveWithWord', 'bookType': 'book', 'mediaId': 'lw1', 'date': '2024-05-04 10:00:00'},"
            + " {'shareId': 'sh13', 'userId': 't1', 'title': 'Counting to ten', 'shareType': 'group', 'targetId': 'g1', 'bookType': 'book', 'mediaId': 'b6', 'date': '2024-05-03 10:00:00'},"
            + " {'shareId': 'sh14', 'userId': 't1', 'title': 'Another class', 'shareType': 'group', 'targetId': 'g2', 'bookType': 'book', 'mediaId': 'b7', 'date': '2024-05-03 11:00:00'}]}";

    @Test
    public void lockedBooksStayShutBooksAndFoldersOpenAndAddPicksForTheGroup() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Group: books");
        ListView list = host.findViewById(R.id.cells_list);
        // The three rows are newest first: the folder sh10, the paid book sh12 and the plain book
        // sh13.
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 is the unbought paid book, which shows the lock icon.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.lesson_cell_lock).getVisibility());

        // Tapping the locked book shows a dialog and starts no activity. The dialog is dismissed
        // so it doesn't cover the next taps.
        tapRow(list, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(list, 2);
        // The plain book opens the story reader with the share passed as the "share" extra, so its
        // mediaId is b6.
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryLauncher.StoryActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("b6", ((SShare) reader.getSerializableExtra("share")).mediaId);

        tapRow(list, 0);
        // Opening the folder puts a grid over the list. It holds only sh11, the one share whose
        // folderId is f1.
        GridView folder = findGrid(host.getWindow().getDecorView());
        assertEquals(1, folder.getAdapter().getCount());
        assertEquals("Little Bear", ((TextView) folder.getAdapter().getView(0, null, folder).findViewById(R.id.share_title)).getText().toString());
        // The grid is clicked with a null view, and then settle lets the reader start.
        folder.performItemClick(null, 0, 0);
        JobHost.settle();
        assertEquals("b1", ((SShare) shadowOf(host).getNextStartedActivity().getSerializableExtra("share")).mediaId);

        // On this job the report button acts as add. It opens the book picker with isFromAddJc set
        // to true.
        host.findViewById(R.id.job_report).performClick();
        JobHost.settle();
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectBookActivity_H.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra("isFromAddJc", false));
    }

    private static void tapRow(AbsListView list, int position) {
        // getView with a null convert view builds a fresh row for the click. Position doubles as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        JobHost.settle();
    }

    private static GridView findGrid(View view) {
        // Searches depth-first and skips hidden grids, so it finds the folder grid that is on
        // screen. It returns null if no grid is shown.
        if (view instanceof GridView && view.isShown()) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
