/*
 * Seeds admin t1 with groups g1 and g2 and a mix of shares, then opens the group exam-papers job.
 * Only g1's exam papers become rows. Tapping a paper opens ExerciseActivity at a URL built from
 * the institution's exam server and the paper's path. Add opens the institution's add page with
 * the group id appended. Two more tests pick a paper from the exam library: one where the share
 * succeeds, and one where the server refuses it and nothing is stored.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.books.ExamPapersSelectH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

/** A group's exam papers: a tap opens the paper's exercise page, add opens the page where papers are added to the group. */
@RunWith(RobolectricTestRunner.class)
public class ExamPaperShareItemTest {
    /**
     * e2 is a paper in g2 and s1 is a book in g1, so e1 is the only row.
     */
    static final String DATA = "{'account': {'userId': 't1'},"
            + "'institutions': [{'id': 'i1', 'examServerUrl': 'http://localhost:8080/exam',"
            + " 'enterUrls': {'webAddExerciseEnter': 'http://localhost:8080/exercise/add?inst=i1'}}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}], 'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1'}, {'id': 'g2', 'title': 'Violin', 'teacherId': 't1'}],"
            + "'shares': [{'shareId': 'e1', 'userId': 't1', 'title': 'Unit 3 test', 'mediaType': 'examinationPaper',"
            + " 'contentType': 'ExaminationPaper', 'examUrl': '/papers/ep3', 'date': '2024-05-01', 'shareType': 'group', 'targetId': 'g1'},"
            + " {'shareId': 'e2', 'userId': 't1', 'title': 'Other class test', 'mediaType': 'examinationPaper',"
            + " 'contentType': 'ExaminationPaper', 'examUrl': '/papers/ep5', 'date': '2024-05-03', 'shareType': 'group', 'targetId': 'g2'},"
            + " {'shareId': 's1', 'userId': 't1', 'title': 'A book', 'contentType': 'EduBook', 'date': '2024-05-02', 'shareType': 'group', 'targetId': 'g1'}]}";

    @Test
    public void aPaperOpensItsExercisePageAndAddOpensTheGroupsAddPage() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Group: exam papers");
        ListView list = host.findViewById(R.id.cells_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent exercise = shadowOf(host).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), exercise.getComponent().getClassName());
        assertEquals("http://localhost:8080/exam/papers/ep3?layout=full&income=CLASS_EXERCISE",
                ((ExerciseActivity.Parameter) exercise.getSerializableExtra("parameter")).url);

        host.findViewById(R.id.job_report).performClick();
        JobHost.settle();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPapersSelectH5Activity.class.getName(), add.getComponent().getClassName());
        // The enter URL already has a query, so the group id is added as "&groupId=g1".
        assertEquals("http://localhost:8080/exercise/add?inst=i1&groupId=g1", add.getStringExtra("enterUrl"));
    }

    @Test
    public void aPaperPickedInTheExamLibraryIsSharedToTheGroup() {
        // Inserts an exam_inst category c7 and a paper ep4 in it ahead of the shares, so the
        // library has one paper to pick.
        JobHost.seed(DATA.replace("'shares':", "'categories': [{'id': 'c7', 'title': 'Unit tests', 'categoryType': 'exam_inst'}],"
                + "'papers': [{'contentId': 'ep4', 'title': 'Unit 4 test', 'categoryId': 'c7', 'contentType': 'ExaminationPaper'}], 'shares':"));
        HostActivity host = JobHost.openJob("Group: exam papers");
        JobHost.tap(host.getWindow().getDecorView(), "Exam paper library: Add");
        Activity picker = PickerFlow.started(host);
        // a finger's tap on the tab: its touch listener hears it before the tab is shown
        View tab = JobHost.findByText(picker.getWindow().getDecorView(), "Exam paper library");
        // Down and up share a start time and fall 50 ms apart at the same point, so the tab reads
        // them as a tap.
        long time = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        JobHost.settle();
        // Picks the first paper and hands the picker's result back to the host.
        PickerFlow.pick(picker, 0);
        PickerFlow.returnResult(host, picker);
        ListView list = host.findViewById(R.id.cells_list);
        // The picked paper becomes a second row and sorts first, ahead of e1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Unit 4 test", ((SShare) list.getAdapter().getItem(0)).title);
    }

    @Test
    public void aPaperTheServerRefusesToShareIsToldAsFailedNotAsAdded() {
        // the classes are a colleague's: the signed-in admin may not share to them
        JobHost.seed(DATA.replace("'teacherId': 't1'", "'teacherId': 't2'")
                .replace("'users': [", "'users': [{'userId': 't2', 'role': 'groupTeacher', 'institutionId': 'i1'}, ")
                .replace("'shares':", "'categories': [{'id': 'c7', 'title': 'Unit tests', 'categoryType': 'exam_inst'}],"
                + "'papers': [{'contentId': 'ep4', 'title': 'Unit 4 test', 'categoryId': 'c7', 'contentType': 'ExaminationPaper'}], 'shares':"));
        HostActivity host = JobHost.openJob("Group: exam papers");
        JobHost.tap(host.getWindow().getDecorView(), "Exam paper library: Add");
        Activity picker = PickerFlow.started(host);
        // Here the tab is reached with a plain tap rather than touch events.
        JobHost.tap(picker.getWindow().getDecorView(), "Exam paper library");
        PickerFlow.pick(picker, 0);
        // The toast carries the server's refusal text, and the shares table holds no row for ep4.
        assertEquals("Share the exam paper failed: Not a member of the group g1", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.table("shares").rows().where("mediaId", "ep4").list.size());
    }
}
