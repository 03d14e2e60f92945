/*
 * These Robolectric tests drive the lecture detail page through the launcher's "lecture detail"
 * job against shared seed data. They check what the page shows, what its delete and edit dialogs
 * do to the server tables, and which activities it starts. Each test calls open(), which seeds,
 * opens the job and builds the page from the intent the host started. Every test therefore begins
 * from the same rows, and results are read back through Server.table and Robolectric shadows.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.course.CourseLessonDetailActivity_H;
import com.quanevan.tyty.inst.ui.group.GroupMainActivity_V2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import backend.Server;

/** A lecture's page as the launcher opens it: labels, delete scopes, edit scopes, classes, recordings. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * Lecture l1 is done, sits in two groups and has one recording; its 16:00 to 17:30 span gives
     * the 90 minutes the first test expects. l2 has not started and is in one group. l3 has no
     * groups and no records, which is what hides the unassign option and the play button in later
     * tests.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'title': 'Piano beginners'}, {'id': 'g2', 'title': 'Piano advanced'}],"
            + "'courses': [{'id': 'k1', 'title': 'Piano term 1', 'groupId': 'g1'}],"
            + "'lectures': ["
            + " {'id': 'l1', 'courseId': 'k1', 'title': 'Scales', 'groupIds': ['g1', 'g2'], 'teacherId': 't1', 'lectureStatus': 'done',"
            + "  'startDateTime': '2024-05-06 16:00:00', 'startTime': '16:00', 'endTime': '17:30', 'records': [{'videoUrl': 'media/l1.mp4'}]},"
            + " {'id': 'l2', 'courseId': 'k1', 'title': 'Minuet', 'groupIds': ['g1'], 'lectureStatus': 'not_start',"
            + "  'startDateTime': '2099-05-13 16:00:00', 'startTime': '16:00', 'endTime': '17:00', 'records': [{'videoUrl': 'a.mp4'}, {'videoUrl': 'b.mp4'}]},"
            + " {'id': 'l3', 'courseId': 'k1', 'title': 'Recital', 'startDateTime': '2099-05-20 16:00:00', 'startTime': '16:00', 'endTime': '17:00'}]}";

    /** The lecture's page opened from the launcher's entry, on lecture l1 or the one given. */
    static CourseDetailV3Activity open(String lectureId) {
        // Seeding on every call resets the tables, so a test that opens a second page sees rows
        // its earlier steps deleted or changed restored.
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Courses: lecture detail");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // With null the launcher's own extra is kept, and the first test shows that points at l1.
        if (lectureId != null) intent.putExtra("lectureId", lectureId);
        CourseDetailV3Activity page = Robolectric.buildActivity(CourseDetailV3Activity.class, intent).setup().get();
        // Pending loads are flushed here so callers can assert on filled views at once.
        JobHost.settle();
        return page;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the page
     * has no such view.
     */
    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Always returns the newest dialog, so a view fetched earlier still refers to its own dialog
     * after another one opens; it fails with NullPointerException when no dialog has been shown.
     */
    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void showsTheLectureWithItsCourseClassesAndTimes() {
        CourseDetailV3Activity page = open(null);
        assertEquals("Scales", text(page, R.id.tv_lecture_title));
        assertEquals("Piano term 1", text(page, R.id.tv_lecture_course));
        assertEquals("Piano beginners,Piano advanced", text(page, R.id.tv_lecture_groups));
        // "Over" is the distance label for a lecture whose status is done.
        assertEquals("Over", text(page, R.id.tv_lecture_distance));
        assertEquals("2024-05-06 16:00-17:30", text(page, R.id.tv_lecture_time));
        assertEquals("90 minutes in class", text(page, R.id.tv_lecture_student_time));

        page = open("l2");
        // The day count depends on the current clock, hence the pattern rather than a fixed
        // number.
        assertTrue(text(page, R.id.tv_lecture_distance).matches("In \\d+ days"));
        // A lecture that has not started shows no class minutes.
        assertEquals("", text(page, R.id.tv_lecture_student_time));
        assertEquals("Edit details", text(page, R.id.btn_lecture_action));
    }

    @Test
    public void deletingThisAndLaterConfirmsThenDeletesTheCoursesLaterLectures() {
        CourseDetailV3Activity page = open("l2");
        page.findViewById(R.id.btn_lecture_delete).performClick();
        // The first dialog's view is kept, because after the confirm dialog opens, dialogView() no
        // longer returns the scope choice.
        View choice = dialogView();
        JobHost.tap(choice, R.id.tvAfterALL);
        JobHost.tap(dialogView(), R.id.tvCancel);
        assertFalse(page.isFinishing());
        // Choosing again on the same scope dialog reopens the confirmation after the cancel.
        JobHost.tap(choice, R.id.tvAfterALL);
        JobHost.tap(dialogView(), R.id.tvConfirm);
        // "This and later" removes l2 and l3 of course k1, while l1, which starts earlier, is
        // left.
        assertNull(Server.table("lectures").get("l2"));
        assertNull(Server.table("lectures").get("l3"));
        assertTrue(Server.table("lectures").get("l1") != null);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void onlyThisDeletesItOrTakesItOffItsClass() {
        CourseDetailV3Activity page = open("l2");
        page.findViewById(R.id.btn_lecture_delete).performClick();
        JobHost.tap(dialogView(), R.id.tvDelThis);
        // l2 has a group, so the unassign option is offered; taking it empties groupIds but keeps
        // the row.
        JobHost.tap(dialogView(), R.id.tvUnassignOption);
        assertEquals(0, Server.table("lectures").get("l2").getAsJsonArray("groupIds").size());
        assertTrue(page.isFinishing());

        page = open("l3");
        page.findViewById(R.id.btn_lecture_delete).performClick();
        JobHost.tap(dialogView(), R.id.tvDelThis);
        // l3 belongs to no group, so only outright deletion is offered.
        assertEquals(View.GONE, dialogView().findViewById(R.id.tvUnassignOption).getVisibility());
        JobHost.tap(dialogView(), R.id.tvDelOption);
        assertNull(Server.table("lectures").get("l3"));
        assertTrue(Server.table("lectures").get("l2") != null);
    }

    @Test
    public void editScopeOpensTheLessonOrEndsEditing() {
        CourseDetailV3Activity page = open("l2");
        page.findViewById(R.id.btn_lecture_action).performClick();
        // With the default scope, OK opens the lesson page for the same lecture.
        JobHost.tap(dialogView(), "OK");
        Intent lesson = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseLessonDetailActivity_H.class.getName(), lesson.getComponent().getClassName());
        CourseLessonDetailActivity_H lessonPage = Robolectric.buildActivity(CourseLessonDetailActivity_H.class, lesson).setup().get();
        assertEquals("Minuet", text(lessonPage, R.id.tv_lesson_title));

        page.findViewById(R.id.btn_lecture_action).performClick();
        JobHost.tap(dialogView(), R.id.rbAfterAll);
        // The title is changed on the server between the two taps, so the later assertion proves
        // the page re-reads the lecture after the "after all" edit ends.
        Server.table("lectures").get("l2").addProperty("title", "Minuet in G");
        JobHost.tap(dialogView(), "OK");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Minuet in G", text(page, R.id.tv_lecture_title));
    }

    @Test
    public void classesOpenFromTheGroupListAndRecordingsPlay() {
        CourseDetailV3Activity page = open(null);
        page.findViewById(R.id.tv_lecture_groups).performClick();
        JobHost.settle();
        RecyclerView list = dialogView().findViewById(R.id.rv);
        // RecyclerView only creates view holders during layout, so the list is measured and laid
        // out by hand before a row is looked up.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is g2, the second of l1's two groups.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent group = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupMainActivity_V2.class.getName(), group.getComponent().getClassName());
        GroupMainActivity_V2 groupPage = Robolectric.buildActivity(GroupMainActivity_V2.class, group).setup().get();
        assertEquals("Piano advanced", text(groupPage, R.id.tv_group_title));
        assertEquals("Tab: 0, mode: 1", text(groupPage, R.id.tv_group_tab));

        page.findViewById(R.id.btn_lecture_play).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(TxVideoPLayerActivity.class.getName(), video.getComponent().getClassName());
        // Play hands over the videoUrl of l1's single record.
        assertEquals("media/l1.mp4", video.getStringExtra("url"));

        page = open("l3");
        assertEquals(View.GONE, page.findViewById(R.id.btn_lecture_play).getVisibility());
    }

    @Test
    public void buttonsDoNothingWhileTheLectureIsNotLoaded() {
        // "gone" matches no lecture, so the page stays unloaded and every button below must be
        // inert.
        CourseDetailV3Activity page = open("gone");
        for (int id : new int[]{R.id.btn_lecture_delete, R.id.btn_lecture_action, R.id.btn_lecture_play, R.id.btn_lecture_students}) {
            page.findViewById(id).performClick();
        }
        JobHost.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
