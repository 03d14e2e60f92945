/*
 * Opens the homework kinds panel, found as the dialog fragment tagged sign. Checks that its list
 * holds four entries with the expected titles and text, the fourth being the photo and drawing
 * board.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The side panel that explains the kinds of homework. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkSignDialogTest {
    @Test
    public void panelListsTheFourKindsInOrder() {
        JobHost.seed(HomeworkCalendarTest.data());
        HostActivity host = JobHost.openJob("Homework: kinds of homework");
        DialogFragment panel = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("sign");
        RecyclerView list = panel.requireView().findViewById(R.id.recyclerView);
        // measure(0, 0) passes unspecified specs. The layout then gives the list 750 by 1600 so
        // its rows are created before they are searched.
        list.measure(0, 0);
        list.layout(0, 0, 750, 1600);
        assertEquals(4, list.getAdapter().getItemCount());
        assertNotNull(JobHost.findByText(list, "Record audio"));
        assertNotNull(JobHost.findByText(list, "The student films a video of 5 to 10 minutes (at most 300 MB) or picks one."));
        assertNotNull(JobHost.findByText(list.getChildAt(3), "Photo and drawing board"));
    }
}
