/*
 * Seeds a plan task of six parts assigned to two students and opens the homework check grid. The
 * grid has a title row of part names and one row per student, each with its own nested list of
 * part cells. The whole window is laid out at a fixed size so the nested lists create their
 * children. A second test checks that a task of a single part still lays out its title column.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The homework check grid: students by the task's parts, under the parts' titles. */
@RunWith(RobolectricTestRunner.class)
public class CheckHomeworkTest {
    /**
     * Amy (s1) has Scales done and shared and Rondo done. Ben (s2) has only Minuet done, and none
     * of his parts is shared.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
            + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'},"
            + " {'userId': 's2', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1'}],"
            + "'workcells': [{'workcellId': 'w1', 'title': 'Daily scales', 'workcellType': 'plan',"
            + "  'elements': [{'elementId': 'e1', 'title': 'Scales'}, {'elementId': 'e2', 'title': 'Minuet'}, {'elementId': 'e3', 'title': 'Etude'},"
            + "  {'elementId': 'e4', 'title': 'Duet'}, {'elementId': 'e5', 'title': 'Sonata'}, {'elementId': 'e6', 'title': 'Rondo'}]}],"
            + "'assignments': [{'assignmentId': 'a1', 'workcellId': 'w1', 'toUserId': 's1', 'elements': [{'title': 'Scales', 'done': true, 'shared': true},"
            + "  {'title': 'Minuet'}, {'title': 'Etude'}, {'title': 'Duet'}, {'title': 'Sonata'}, {'title': 'Rondo', 'done': true}]},"
            + " {'assignmentId': 'a2', 'workcellId': 'w1', 'toUserId': 's2', 'elements': [{'title': 'Scales'}, {'title': 'Minuet', 'done': true},"
            + "  {'title': 'Etude'}, {'title': 'Duet'}, {'title': 'Sonata'}, {'title': 'Rondo'}]}]}";

    private static void layout(View view) {
        // Exact specs of 400 by 800 give the views a fixed size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
    }

    @Test
    public void gridShowsEachStudentsPartsUnderTheirTitles() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Homework: check homework");
        // The root of the window is laid out, so that the title list and the student rows are laid
        // out together.
        View grid = host.findViewById(R.id.all_title_container).getRootView();
        layout(grid);
        RecyclerView titles = host.findViewById(R.id.recy_rightitle);
        RecyclerView rows = host.findViewById(R.id.rv_rightcontent);
        assertEquals(2, rows.getAdapter().getItemCount());
        View amy = rows.getChildAt(0);
        assertEquals("Amy", ((TextView) amy.findViewById(R.id.check_homework_item_stuName_txt)).getText().toString());
        // Amy's share status shows because one of her parts is shared. Ben's is GONE.
        assertEquals(View.VISIBLE, amy.findViewById(R.id.check_homework_item_share_status).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.check_homework_item_share_status).getVisibility());
        RecyclerView amyParts = amy.findViewById(R.id.rv_right_content);
        // Amy's first part, Scales, is done, so its cell reads "Done".
        assertEquals("Done", ((TextView) amyParts.getChildAt(0).findViewById(R.id.check_task_state)).getText().toString());
        assertNotNull(JobHost.findByText(titles, "Scales"));

    }

    @Test
    public void aTaskOfOnePartLaysOutItsSingleColumn() {
        // This seed has no institutions, one student and a task of one part.
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember'}],"
                + "'workcells': [{'workcellId': 'w1', 'title': 'Daily scales', 'workcellType': 'plan', 'elements': [{'elementId': 'e1', 'title': 'Scales'}]}],"
                + "'assignments': [{'assignmentId': 'a1', 'workcellId': 'w1', 'toUserId': 's1', 'elements': [{'title': 'Scales', 'done': true}]}]}");
        HostActivity host = JobHost.openJob("Homework: check homework");
        layout(host.findViewById(R.id.all_title_container).getRootView());
        // settle runs the work left pending after the layout, before the title list is searched.
        JobHost.settle();
        assertNotNull(JobHost.findByText(host.findViewById(R.id.recy_rightitle), "Scales"));
    }
}
