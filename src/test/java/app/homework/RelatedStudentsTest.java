/*
 * Opens the related students list with the calendar seed, where item 0 is a header and item 1 is
 * the one student. Tapping Delete on that row drops the count from 2 to 1 and reports the
 * student's name.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The related students list: a header over the students, a row's remove takes it off. */
@RunWith(RobolectricTestRunner.class)
public class RelatedStudentsTest {
    @Test
    public void removingAStudentTakesTheRowOff() {
        JobHost.seed(HomeworkCalendarTest.data());
        HostActivity host = JobHost.openJob("Homework: related students");
        RecyclerView list = host.findViewById(R.id.cells_list);
        list.measure(0, 0);
        // Laid out so both items exist as children before one is tapped.
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        JobHost.tap(list.getChildAt(1), "Delete");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Delete: Amy", JobHost.report(host));
    }
}
