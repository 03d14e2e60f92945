/*
 * Checks the roll-call rows and the course, history and leave-record rows that the launcher hosts
 * as jobs, all built from the DATA seed. Tests open a job, pull row views from the list's adapter
 * and tap controls inside them. They then read the one-line report each action leaves through
 * JobHost.report.
 */
package app.course.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The roll call and the course rows as the launcher hosts them, on the server's records. */
@RunWith(RobolectricTestRunner.class)
public class CourseCellsTest {
    /**
     * Amy's record has consumedPeriodV2 1 and exceedPeriodV2 0.5, and her row shows a count of
     * 1.5. Ben has a username but no mobile, and his record is a leave with hasCourseEnd set.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1', 'mobile': '13800000011'},"
            + " {'userId': 's2', 'username': 'ben', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'title': 'Piano', 'memberIds': ['s1', 's2']}],"
            + "'courses': [{'id': 'k1', 'title': 'Piano term 1', 'groupId': 'g1', 'lectureType': 'offline'}],"
            + "'attendance': [{'courseId': 'k1', 'userId': 's1', 'lectureStatus': 'done', 'consumedPeriodV2': 1, 'exceedPeriodV2': 0.5},"
            + " {'courseId': 'k1', 'userId': 's2', 'lectureStatus': 'leave', 'hasCourseEnd': true}]}";

    static HostActivity open(String job) {
        JobHost.seed(DATA);
        return JobHost.openJob(job);
    }

    /**
     * Asks the adapter directly with no recycled view, so no layout is needed and each call builds
     * a new row view.
     */
    static View row(HostActivity host, int n) {
        ListView list = host.findViewById(R.id.cells_list);
        return list.getAdapter().getView(n, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Settles after the click so a report or a text change posted by the handler is in place
     * before asserting.
     */
    static void tap(View row, int id) {
        row.findViewById(id).performClick();
        JobHost.settle();
    }

    @Test
    public void rollCallSendsEachStatusWithItsCount() {
        HostActivity host = open("Courses: batch roll call");
        View amy = row(host, 0);
        assertEquals("Amy", text(amy, R.id.tv_name));
        assertEquals("13800000011", text(amy, R.id.tv_mobile));
        assertEquals("1.5", text(amy, R.id.et_num));
        // Each status button sets the count for its status and reports it: absent sets 0,
        // compensated leave sets 1, and present restores 1.5.
        tap(amy, R.id.rb_queqin);
        assertEquals("Roll call: s1 absent 0", JobHost.report(host));
        assertEquals("0", text(amy, R.id.et_num));
        tap(amy, R.id.rb_leave_compensated);
        assertEquals("Roll call: s1 leave_extra_done 1", JobHost.report(host));
        tap(amy, R.id.rb_chuqin);
        assertEquals("Roll call: s1 done 1.5", JobHost.report(host));

        View ben = row(host, 1);
        // With no mobile the row shows the username instead. A leave on a finished course keeps
        // present disabled and leave checked.
        assertEquals("ben", text(ben, R.id.tv_mobile));
        assertFalse(ben.findViewById(R.id.rb_chuqin).isEnabled());
        assertEquals(true, ((android.widget.RadioButton) ben.findViewById(R.id.rb_leave)).isChecked());
    }

    @Test
    public void countButtonsStepByOneAndStopAtZero() {
        HostActivity host = open("Courses: batch roll call");
        View amy = row(host, 0);
        // Plus and minus move the count by one: 1.5 becomes 2.5. From 0.5, a step down stops at 0
        // instead of -0.5, and the next step stays at 0.
        tap(amy, R.id.iv_add);
        assertEquals("2.5", text(amy, R.id.et_num));
        ((TextView) amy.findViewById(R.id.et_num)).setText("0.5");
        tap(amy, R.id.iv_reduce);
        assertEquals("0", text(amy, R.id.et_num));
        tap(amy, R.id.iv_reduce);
        assertEquals("0", text(amy, R.id.et_num));
    }

    @Test
    public void courseRowsShowTheServersCoursesAndLeaves() {
        HostActivity host = open("Courses: teacher course rows");
        assertEquals("Piano term 1", text(row(host, 0), R.id.tv_name));
        assertEquals("Offline", text(row(host, 0), R.id.iv_lecture_type));
        host = open("Courses: course history rows");
        tap(row(host, 0), R.id.iv_delete);
        assertEquals("Delete: Piano term 1", JobHost.report(host));
        host = open("Courses: leave record rows");
        // Only Ben's attendance record has lectureStatus leave, and the leave list has exactly one
        // row.
        assertEquals(1, ((ListView) host.findViewById(R.id.cells_list)).getAdapter().getCount());
        assertEquals("Ben", text(row(host, 0), R.id.tv_teacher));
    }
}
