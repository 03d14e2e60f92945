/*
 * Seeds three class-time packages, two for the student and one for another user, and opens the
 * package tags. Only the student's two show, and the first has white text as the selected tag.
 * Tapping the second reports its content and moves the white text to it.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** A student's class-time packages as tags: the first is drawn selected until another is tapped. */
@RunWith(RobolectricTestRunner.class)
public class TimePackagesTest {
    /**
     * Here a selected tag is recognised by its white content text.
     */
    private static int contentColor(ViewGroup tags, int n) {
        return ((TextView) tags.getChildAt(n).findViewById(R.id.tv_content)).getCurrentTextColor();
    }

    @Test
    public void tappedPackageIsDrawnSelected() {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'timePackages': [{'id': 'tp1', 'userId': 's1', 'lectureType': 'offline', 'content': 'Piano, 20 left'},"
                + " {'id': 'tp2', 'userId': 's1', 'lectureType': 'one_to_one_live', 'content': 'Violin, 8 left'},"
                + " {'id': 'tp3', 'userId': 's2', 'lectureType': 'offline', 'content': 'Not hers'}]}");
        HostActivity host = JobHost.openJob("Homework: time packages");
        ViewGroup tags = host.findViewById(R.id.cells_list);
        // The package for user s2 is left out, so two tags show.
        assertEquals(2, tags.getChildCount());
        assertEquals(Color.WHITE, contentColor(tags, 0));
        tags.getChildAt(1).performClick();
        JobHost.settle();
        assertEquals("Package: Violin, 8 left", JobHost.report(host));
        assertEquals(Color.WHITE, contentColor(tags, 1));
        // The first tag loses its white text once the second is selected, so only one tag is drawn
        // selected.
        assertEquals(false, contentColor(tags, 0) == Color.WHITE);
    }
}
