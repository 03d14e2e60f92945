/*
 * Seeds three collection books, two of them owned by t1, opens the book switcher and lays out its
 * RecyclerView by hand. The test checks an unselected locked card, then taps it and checks that
 * the selection moved and that the choice reached the host's report.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The book switcher: the user's books under a title, one selected card, the others with their badges and lock. */
@RunWith(RobolectricTestRunner.class)
public class BookSwitchTest {
    @Test
    public void tappingAnotherBookSelectsIt() {
        // "The Fox" has hasGate and isLock, "Little Bear" has a voice assessment, and b3 belongs
        // to s1.
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'nickname': 'Ms Li'}],"
                + "'collections': [{'mediaId': 'b1', 'userId': 't1', 'title': 'Little Bear', 'voiceAssess': 'ok'},"
                + " {'mediaId': 'b2', 'userId': 't1', 'title': 'The Fox', 'hasGate': true, 'isLock': true},"
                + " {'mediaId': 'b3', 'userId': 's1', 'title': 'Rain Song'}]}");
        HostActivity host = JobHost.openJob("Homework: switch book");
        RecyclerView list = host.findViewById(R.id.cells_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The adapter reports three items, and The Fox sits at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View fox = list.getChildAt(2);
        // Before the tap, The Fox's selected background is GONE and its lock is VISIBLE.
        assertEquals(View.GONE, fox.findViewById(R.id.layout_item_bg).getVisibility());
        assertEquals(View.VISIBLE, fox.findViewById(R.id.view_lock).getVisibility());
        assertEquals(View.VISIBLE, fox.findViewById(R.id.layout_layout_word2).getVisibility());
        assertEquals(View.GONE, fox.findViewById(R.id.layout_evaluation2).getVisibility());

        // The click goes to the card's second background, and settle lets the selection finish
        // before the list is laid out again.
        fox.findViewById(R.id.layout_item_bg2).performClick();
        JobHost.settle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("My books: The Fox", JobHost.report(host));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.layout_item_bg).getVisibility());
        // The previously selected card at position 1 loses its selected background, and its lock
        // is INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.layout_item_bg).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.view_lock).getVisibility());
    }
}
