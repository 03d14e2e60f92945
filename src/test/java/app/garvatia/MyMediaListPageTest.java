/*
 * Seeds four favourites, three owned by the signed-in user t1 and one by s1, then opens the
 * favourites job and checks the list through its adapter. Rows are built with getView and a null
 * convert view, so each check reads a freshly bound cell.
 */
package app.garvatia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.profile.JobHost;

/** The user's favourites as a list: a locked one shows its lock; a tapped one is picked and marked; the book type narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class MyMediaListPageTest {
    /**
     * Lenient single-quoted JSON. b2 is locked, dv1 has the dubbing_video type and b3 belongs to
     * another user.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'collections': [{'mediaId': 'b1', 'userId': 't1', 'title': 'Little Bear', 'bookType': 'book', 'ageDesc': '3-6'},"
            + " {'mediaId': 'b2', 'userId': 't1', 'title': 'The Moon and the Fox', 'bookType': 'book', 'isLock': true},"
            + " {'mediaId': 'dv1', 'userId': 't1', 'title': 'Dub: The Red Hen', 'bookType': 'dubbing_video'},"
            + " {'mediaId': 'b3', 'userId': 's1', 'title': 'Rain Song', 'bookType': 'book'}]}";

    @Test
    public void aFavouriteIsPickedAndMarkedAndTheBookTypeNarrowsTheList() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("My media: favourites");
        // Only t1's three favourites are listed; s1's "Rain Song" is left out.
        assertEquals(Arrays.asList("Little Bear", "The Moon and the Fox", "Dub: The Red Hen"), PickerFlow.cells(host, R.id.lesson_cell_title));
        AbsListView list = PickerFlow.grid(host.getWindow().getDecorView());
        // Row 1 is b2, whose isLock is true, so its lock shows. Row 0 has no lock flag, so its
        // lock is GONE.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.lesson_cell_lock).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.lesson_cell_lock).getVisibility());

        PickerFlow.pick(host, 0);
        assertEquals("Picked: Little Bear", JobHost.report(host));
        // The grid is looked up again after the pick, so the checks read the list the page shows
        // now.
        list = PickerFlow.grid(host.getWindow().getDecorView());
        // The picked row 0 shows its plus mark. Row 2 stays INVISIBLE, which keeps its space in
        // the cell.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.lesson_cell_plus).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.lesson_cell_plus).getVisibility());

        // Tapping the book-type filter by its string resource drops the dubbing_video entry,
        // leaving the two books.
        JobHost.tap(host.getWindow().getDecorView(), host.getString(R.string.description_book_type));
        assertEquals(Arrays.asList("Little Bear", "The Moon and the Fox"), PickerFlow.cells(host, R.id.lesson_cell_title));
    }
}
