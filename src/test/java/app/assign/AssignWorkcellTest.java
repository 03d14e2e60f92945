/*
 * Drives the homework list screen under Robolectric. Each test seeds server records, opens a
 * launcher job and taps controls inside list rows. It then checks the started activity, the latest
 * toast or dialog, or the server tables. The seeded workcells each trigger one check: w1 has a
 * template, and w3 and w4 are serial with 10 days of which 7 are valid, w4 being custom. w5 is a
 * plan with content, and w6 has no task settings. JobHost.settle runs pending work so posted
 * results exist before asserting.
 */
package app.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;

/** The homework (workcell) list: assigning to a class, deleting, creating, and the checks before an edit or an assignment. */
@RunWith(RobolectricTestRunner.class)
public class AssignWorkcellTest {
    /**
     * Builds the seed JSON. The argument is spliced into the institution's features object, so an
     * empty string leaves that object empty, while "'simpleHomework': true" switches the flag on
     * for one test.
     */
    private static String data(String features) {
        return "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside', 'features': {" + features + "}}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': ['s1', 's2']}],"
                + "'workcells': [{'workcellId': 'w1', 'title': 'Daily scales', 'workcellType': 'plan', 'hasTemplate': true, 'taskSettings': [{'taskType': 'practice', 'taskTitle': 'Scales'}]},"
                + " {'workcellId': 'w3', 'title': 'Phonics course', 'workcellType': 'serial', 'days': 10, 'validDays': 7, 'taskSettings': [{'taskType': 'listen', 'taskTitle': 'Sounds'}]},"
                + " {'workcellId': 'w4', 'title': 'Spring songs', 'workcellType': 'serial', 'days': 10, 'validDays': 7, 'isCustom': true, 'taskSettings': [{'taskType': 'record', 'taskTitle': 'Sing'}]},"
                + " {'workcellId': 'w5', 'title': 'Word week', 'workcellType': 'plan', 'taskSettings': [{'taskType': 'word', 'taskTitle': 'Animal words'}]},"
                + " {'workcellId': 'w6', 'title': 'New plan', 'workcellType': 'plan'}]}";
    }

    /**
     * Returns the list row whose subtree holds the title, or null when no row does; the delete
     * test relies on null to see a row gone.
     */
    private static View row(HostActivity host, String title) {
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.assign_listview)).getRefreshableView();
        // A ListView creates its child rows only while laying out, so the list is measured and
        // laid out at 480 by 1600 before searching; rows below that height are never children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobHost.findByText(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Every test but the simple-homework one starts from the same records with no features.
     */
    private static HostActivity open(String job) {
        JobHost.seed(data(""));
        return JobHost.openJob(job);
    }

    /**
     * Settles first, so a dialog put up by a posted task already exists when the latest one is
     * read.
     */
    private static Dialog dialog() {
        JobHost.settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void assigningAPlanGivesItToTheTappedClass() {
        HostActivity host = open("Homework: plans");
        JobHost.tap(row(host, "Word week"), R.id.workcell_assign);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AssignTaskMainActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the assign screen is built from it by
        // hand.
        AssignTaskMainActivity assign = Robolectric.buildActivity(AssignTaskMainActivity.class, started).setup().get();
        JobHost.settle();
        ListView classes = assign.findViewById(R.id.assign_classes);
        // measure(0, 0) passes UNSPECIFIED specs; the layout that follows is what creates the
        // class rows, so the first one can be clicked.
        classes.measure(0, 0);
        classes.layout(0, 0, 480, 800);
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        JobHost.settle();
        // Class g1 has two members, s1 and s2, so assigning w5 to it is expected to write two
        // assignment rows.
        assertEquals(2, Server.table("assignments").rows().where("workcellId", "w5").size());
        assertTrue(assign.isFinishing());
    }

    @Test
    public void aFingersTapOnARowsDetailsOpensThePlansDetail() {
        HostActivity host = open("Homework: plans");
        View detail = row(host, "Word week").findViewById(R.id.workcell_detail);
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.assign_listview)).getRefreshableView();
        // Starts at the centre of the detail view and adds each ancestor's left and top up to the
        // list, giving a point in the list's coordinates. For example, a detail 100 wide at left
        // 300 in a row at left 0 gives x = 50 + 300 = 350.
        float x = detail.getWidth() / 2f, y = detail.getHeight() / 2f;
        for (View v = detail; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A down and up pair 50 ms apart goes through the list's touch dispatch, which a
        // performClick on the view would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        JobHost.settle();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskDetailActivity_V.class.getName(), started.getComponent().getClassName());
        assertEquals("w5", started.getStringExtra("workcellId"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheHomework() {
        HostActivity host = open("Homework: plans");
        JobHost.tap(row(host, "Word week"), R.id.workcell_more);
        // The more button opens a popup whose content is a ListView; it is laid out so its item
        // views exist, then the second entry is clicked.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 400);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        JobHost.tap(dialog().getWindow().getDecorView(), "OK");
        assertEquals(null, Server.table("workcells").get("w5"));
        assertEquals(null, row(host, "Word week"));
    }

    @Test
    public void homeworkWithoutContentIsNeitherEditedNorAssigned() {
        HostActivity host = open("Homework: plans");
        // w6 has no taskSettings: assigning only shows a toast, and tapping its title starts
        // nothing either.
        JobHost.tap(row(host, "New plan"), R.id.workcell_assign);
        assertEquals("Add the homework's content first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        JobHost.tap(row(host, "New plan"), R.id.workcell_title);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void homeworkFromATemplateIsNotEdited() {
        HostActivity host = open("Homework: plans");
        // w1 has hasTemplate set, so editing it is refused with a toast, while w5 without it opens
        // an editor.
        JobHost.tap(row(host, "Daily scales"), R.id.workcell_edit);
        assertEquals("Homework made from a template cannot be edited", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        JobHost.tap(row(host, "Word week"), R.id.workcell_edit);
        assertNotNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aSystemSerialCourseWithMissingDaysIsRefused() {
        HostActivity host = open("Homework: serial homework");
        // w3 is a system serial course with 10 days, of which 7 are valid; it is refused outright
        // with an explanation dialog.
        JobHost.tap(row(host, "Phonics course"), R.id.workcell_assign);
        assertNotNull(JobHost.findByText(dialog().getWindow().getDecorView(),
                "This kind of serial homework can no longer be assigned since the system was upgraded."));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void anOwnSerialHomeworkWithMissingDaysIsAssignedAfterConfirming() {
        HostActivity host = open("Homework: serial homework");
        JobHost.tap(row(host, "Spring songs"), R.id.workcell_assign);
        View confirm = dialog().getWindow().getDecorView();
        // w4 is custom, so the same shortfall only asks first: 10 days minus 7 valid gives the 3
        // lessons in the message, and nothing starts until OK.
        assertNotNull(JobHost.findByText(confirm, "3 of its lessons are no longer available; 7 lessons are still valid. Assign it anyway?"));
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        JobHost.tap(confirm, "OK");
        assertEquals(AssignSerialTaskMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void simpleHomeworkMakesACustomTaskAtOnce() {
        JobHost.seed(data("'simpleHomework': true"));
        HostActivity host = JobHost.openJob("Homework: plans");
        // With simpleHomework on, Create now saves a new workcell and opens the editor on it at
        // once, passing its id in the workcellId extra.
        JobHost.tap(host.getWindow().getDecorView(), "Create now");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EditTaskActivityNew_V.class.getName(), started.getComponent().getClassName());
        String id = started.getStringExtra("workcellId");
        assertEquals("Untitled homework", Server.table("workcells").require(id).get("title").getAsString());
        assertEquals("custom", Server.table("workcells").require(id).getAsJsonArray("taskSettings").get(0).getAsJsonObject().get("taskType").getAsString());
    }
}
