/*
 * Checks the task list editor of plan w1, whose three tasks are an exam paper, a practice linked
 * to a lesson that has an exam url, and a listen task linked to a lesson without one. Tests tap a
 * row's content area and read either the started intent or the toast. The locked-list test flips
 * the adapter's editable flag directly, so the list has to be laid out again before its rows are
 * tapped.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.homework.adapter.EditTaskAdapter_H;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;

/** The task list editor: a task's content opens its exercise or exam paper; a locked list takes no changes. */
@RunWith(RobolectricTestRunner.class)
public class EditTasksTest {
    /**
     * Every test calls this first, and reseeding keeps tests from sharing server state.
     */
    private static HostActivity open() {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'nickname': 'Ms Li'}],"
                + "'lessons': [{'lessonId': 'l1', 'title': 'Wake up', 'examUrl': 'exam/l1'}, {'lessonId': 'l2', 'title': 'Breakfast'}],"
                + "'workcells': [{'workcellId': 'w1', 'title': 'Daily scales', 'workcellType': 'plan', 'taskSettings': ["
                + "{'id': 't1', 'taskType': 'examinationPaper', 'taskTitle': 'Scales test', 'examUrl': 'exam/p1'},"
                + "{'id': 't2', 'taskType': 'practice', 'taskTitle': 'Minuet', 'lessonId': 'l1'},"
                + "{'id': 't3', 'taskType': 'listen', 'taskTitle': 'Sight reading', 'lessonId': 'l2', 'cycle': 3}]}]}");
        return JobHost.openJob("Homework: edit a plan's tasks");
    }

    /**
     * Measures and lays out the recycler view at 480 by 1600 so its rows exist as children. Call
     * it again after the data changes, because rows are only rebound on layout.
     */
    private static RecyclerView list(HostActivity host) {
        RecyclerView list = host.findViewById(R.id.cells_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void aTaskContentOpensItsExerciseOrExamPaper() {
        HostActivity host = open();
        RecyclerView list = list(host);
        // Four items for three tasks means one extra item sits at position 0, so task rows start
        // at child 1.
        assertEquals(4, list.getAdapter().getItemCount());
        // Child 1 is the exam paper task, which opens the HTML exam preview with its own examUrl
        // passed as enterUrl.
        JobHost.tap(list.getChildAt(1), R.id.task_content_container);
        Intent exam = shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPreviewH5Activity.class.getName(), exam.getComponent().getClassName());
        assertEquals("exam/p1", exam.getStringExtra("enterUrl"));

        JobHost.tap(list.getChildAt(2), R.id.task_content_container);
        Intent exercise = shadowOf(host).getNextStartedActivity();
        // The practice task opens the exercise with a url containing its lesson's examUrl. Its
        // contentId is the task id t2, not the lesson id.
        ExerciseActivity.Parameter parameter = (ExerciseActivity.Parameter) exercise.getSerializableExtra("parameter");
        assertTrue(parameter.url.contains("exam/l1"));
        assertEquals("t2", parameter.contentId);
    }

    @Test
    public void aLessonWhoseExerciseWasDeletedSaysSo() {
        HostActivity host = open();
        // Child 3 is the listen task, whose lesson l2 has no examUrl. Only a toast shows and no
        // activity is started.
        JobHost.tap(list(host).getChildAt(3), R.id.task_content_container);
        assertEquals("This exercise was deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aLockedListRefusesChangesButNotItsContent() {
        HostActivity host = open();
        RecyclerView list = list(host);
        // While the list is editable, tapping the repeat area reports the task title.
        JobHost.tap(list.getChildAt(3), R.id.item_task_repeat_contaner);
        assertEquals("Times: Sight reading", JobHost.report(host));
        ((EditTaskAdapter_H) list.getAdapter()).setEditable(false);
        list.getAdapter().notifyDataSetChanged();
        list = list(host);
        // In the locked list, delete shows a toast and leaves the report as it was, and modify
        // changes nothing either.
        JobHost.tap(list.getChildAt(2), R.id.item_task_edit_delete_btn);
        assertEquals("Only the tasks from today on can be changed", ShadowToast.getTextOfLatestToast());
        assertEquals("Times: Sight reading", JobHost.report(host));
        JobHost.tap(list.getChildAt(2), R.id.item_task_edit_modify_btn);
        assertEquals("Times: Sight reading", JobHost.report(host));
    }
}
