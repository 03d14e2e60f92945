/*
 * Robolectric tests drive a course picker and the lesson picker it opens from a host job. They
 * check the titles shown, the switch between units, the result passed back up two levels, and the
 * dialog a locked lesson raises. Both tests share one seeded fixture: one course with two units,
 * whose first unit holds an open lesson and a locked one, and a second course with no units.
 * Results must be returned in order, from the lesson picker to the course picker and then from the
 * course picker to the host.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseLessonPickerTest {
    @Before
    public void seedServer() {
        // The fixture's order sets the positions the tests pick: course 0 is "Piano scales",
        // lesson 1 of Unit 1 ("Thirds") is locked, and Unit 2 holds only "Triads" (id cl3).
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\"}],"
                + "\"offlineCourses\":[{\"courseId\":\"oc1\",\"courseTitle\":\"Piano scales\",\"units\":["
                + "{\"id\":\"u1\",\"title\":\"Unit 1\",\"courseLessons\":[{\"id\":\"cl1\",\"title\":\"C major\"},{\"id\":\"cl2\",\"title\":\"Thirds\",\"lock\":true}]},"
                + "{\"id\":\"u2\",\"title\":\"Unit 2\",\"courseLessons\":[{\"id\":\"cl3\",\"title\":\"Triads\"}]}]},"
                + "{\"courseId\":\"oc2\",\"courseTitle\":\"Phonics\",\"units\":[]}]}");
    }

    @Test
    public void homeworkFromALessonOfACourse() {
        HostActivity host = openJob("Homework from a course lesson");
        Activity coursePicker = started(host);
        // A course whose units list is empty is still listed, so "Phonics" appears second.
        assertEquals(List.of("Piano scales", "Phonics"), cells(coursePicker, R.id.lesson_cell_title));
        pick(coursePicker, 0);
        Activity lessonPicker = started(coursePicker);
        assertEquals(List.of("C major", "Thirds"), cells(lessonPicker, R.id.lesson_cell_title));
        // Tapping the "Unit 2" tab swaps the list to that unit's lessons, so picking position 0
        // afterwards selects cl3 rather than cl1.
        tap(lessonPicker.getWindow().getDecorView(), "Unit 2");
        assertEquals(List.of("Triads"), cells(lessonPicker, R.id.lesson_cell_title));
        pick(lessonPicker, 0);
        // The inner result goes first: the lesson picker hands its lesson to the course picker,
        // which then gives the host both course title and lesson id.
        returnResult(coursePicker, lessonPicker);
        returnResult(host, coursePicker);
        assertEquals("Chosen: Piano scales, lesson cl3", report(host));
    }

    @Test
    public void aLockedLessonOnlyTellsItIsLocked() {
        HostActivity host = openJob("Homework from a course lesson");
        Activity coursePicker = started(host);
        pick(coursePicker, 0);
        Activity lessonPicker = started(coursePicker);
        // Position 1 is the locked "Thirds"; instead of returning it, the picker shows a dialog
        // naming the lesson and its course.
        pick(lessonPicker, 1);
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "\"Thirds\" of Piano scales is locked: buy the course or enter an activation code to open it."));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        // Dismissing the dialog with "OK" leaves the lesson picker open, so nothing has been
        // chosen.
        assertFalse(lessonPicker.isFinishing());
    }
}
