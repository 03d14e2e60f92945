/*
 * Robolectric tests of the online course lesson picker over one course. The course's first unit
 * holds an open lesson and a locked one that carries a source helper, and its second unit holds
 * one lesson. One test picks an open lesson and checks the host's report. The other taps a locked
 * lesson's lock, checks that the mall page is started for a result while the picker stays open,
 * then posts an event on the event bus and checks that the unit's lessons reload.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.grid;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineCourseLessonPickerTest {
    @Before
    public void seedServer() {
        // cl3 is locked and carries a sourceHelper; it sits at position 1 of Unit 1, which the
        // lock test taps.
        seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1'}], 'offlineCourses': [{'courseId': 'oc1', 'courseTitle': 'Piano scales online', 'units': ["
                + "{'id': 'u1', 'title': 'Unit 1: Scales', 'courseLessons': [{'id': 'cl1', 'title': 'C major scale'}, {'id': 'cl3', 'title': 'Scales in thirds', 'lock': true,"
                + " 'sourceHelper': {'contentId': 'b9', 'lesson': {'paidBookType': 'Piano_Book', 'srcCode': 'p3'}}}]},"
                + "{'id': 'u2', 'title': 'Unit 2: Chords', 'courseLessons': [{'id': 'cl4', 'title': 'Triads'}]}]}]}");
    }

    @Test
    public void aTappedLessonOfAUnitGoesBack() {
        HostActivity host = openJob("Choose a lesson of an online course");
        Activity picker = started(host);
        // The first unit is shown on open, and its position 0 is "C major scale".
        pick(picker, 0);
        returnResult(host, picker);
        assertEquals("Chosen: C major scale", report(host));
    }

    @Test
    public void aLockedLessonsLockOpensItsExchangePageAndPicksNothing() {
        HostActivity host = openJob("Choose a lesson of an online course");
        Activity picker = started(host);
        AbsListView grid = grid(picker.getWindow().getDecorView());
        // Builds the cell from the adapter and clicks its lock icon directly, rather than picking
        // the cell.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.lesson_cell_lock).performClick();
        settle();
        // Reads the intent the picker started for a result and checks that it targets
        // MallActivity.
        assertEquals(MallActivity.class.getName(), shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(picker.isFinishing());

        // the exchange succeeded: the unit's own lessons are loaded again, and no other unit's
        AppConfig.services.eventBus.post(132, null);
        // Lets the reload triggered by the posted event finish before the adapter is inspected.
        settle();
        // Unit 1 has two lessons and Unit 2 has one, so a count of 2 with cl1's title first shows
        // that only Unit 1 was reloaded.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("C major scale", ((CourseBookListResponse.Units.CourseLesson) grid.getAdapter().getItem(0)).getTitle());
    }
}
