/*
 * Seeds two assigned plans, one ongoing with two target groups and one finished, and opens the
 * assigned plans list. Checks the first row's class text, time range, status, options and more
 * button, and checks that the finished row hides its options.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The assigned plans: who each went to, its status and counts while it runs; a row's more button. */
@RunWith(RobolectricTestRunner.class)
public class PlanTaskListTest {
    @Test
    public void runningPlanShowsItsClassesAndCountsAndReportsMore() {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'shareAssignments': [{'id': 'sa1', 'title': 'Scales week', 'workcellStatus': 'ongoing',"
                + " 'startDateTime': '2024-05-01 08:00:00', 'endDateTime': '2024-05-07 20:00:00',"
                + " 'workcellShareUsers': [{'teamType': 'group', 'teamName': 'Piano'}, {'teamType': 'group', 'teamName': 'Violin'}]},"
                + " {'id': 'sa2', 'title': 'Old plan', 'workcellStatus': 'finished', 'startDateTime': '2024-04-01 08:00:00', 'endDateTime': '2024-04-07 20:00:00'}]}");
        HostActivity host = JobHost.openJob("Homework: assigned plans");
        RecyclerView list = host.findViewById(R.id.cells_list);
        // measure(0, 0) is unspecified, and the layout of 600 by 1200 creates both rows.
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        View running = list.getChildAt(0);
        // Only the first group's name is shown, although two groups were assigned.
        assertEquals("Piano", ((TextView) running.findViewById(R.id.tv_class_info)).getText().toString());
        // The range keeps only month and day of the start and end times, dropping the year and the
        // clock time.
        assertEquals("05-01 ~ 05-07", ((TextView) running.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Ongoing", ((TextView) running.findViewById(R.id.tv_status)).getText().toString());
        // Options show for the ongoing plan, while the finished plan's row has them gone.
        assertEquals(View.VISIBLE, running.findViewById(R.id.cl_options).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.cl_options).getVisibility());
        // The more button reports the plan title rather than starting anything.
        running.findViewById(R.id.btn_more).performClick();
        assertEquals("More: Scales week", JobHost.report(host));
    }
}
