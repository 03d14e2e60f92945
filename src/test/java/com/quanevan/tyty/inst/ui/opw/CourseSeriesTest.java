/*
 * Walks the course-series screens opened from the launcher's "Course series" entry, against seeded
 * offline courses and series. Each test seeds data, opens the series screen and follows started
 * activities with open. That helper checks the class of the next started intent, builds the
 * activity from it and settles. The cases cover three paths: custom series hiding system ones
 * behind a tab menu and leading on to a course outline, only system series under the plain title,
 * and the back button of a course-library-only institution asking to sign out.
 */
package com.quanevan.tyty.inst.ui.opw;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.opw.beans.CourseParam;
import com.quanevan.tyty.inst.ui.opw.ui.CourseOutlineActivity;
import com.quanevan.tyty.inst.ui.opw.ui.activity.CourseSeriesActivity;
import com.quanevan.tyty.inst.ui.opw.ui.activity.CourseSeriesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseSeriesTest {
    /**
     * DATA is left unterminated: it ends with a comma after offlineCourses, so each test must
     * append its own courseSeries array and the closing brace. Course oc1 belongs to se1 and has
     * one unit with one lesson. Course oc2 belongs to se2.
     */
    private static final String DATA = "{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\"}],"
            + "\"offlineCourses\":[{\"courseId\":\"oc1\",\"courseTitle\":\"Piano scales\",\"seriesId\":\"se1\",\"units\":[{\"id\":\"u1\",\"title\":\"Unit 1\",\"courseLessons\":[{\"id\":\"cl1\",\"title\":\"C major\"}]}]},"
            + "{\"courseId\":\"oc2\",\"courseTitle\":\"Phonics\",\"seriesId\":\"se2\"}],";

    /**
     * getNextStartedActivity consumes the intent it returns, so each call checks the next screen
     * in order. A wrong class fails the assert before any activity is built.
     */
    private static Activity open(Class<? extends Activity> type, Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return screen;
    }

    private static Activity openSeries() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Course series").performClick();
        return open(CourseSeriesActivity.class, launcher);
    }

    /**
     * The click goes to the parent of the view showing the text, the row, because the test treats
     * the row rather than its label as the clickable item.
     */
    private static void tap(Activity screen, String text) {
        ((View) findByText(screen.getWindow().getDecorView(), text).getParent()).performClick();
        settle();
    }

    @Test
    public void aSeriesOpensItsCoursesAndACourseItsOutline() {
        // One custom series (se1) and one system series (se2) are seeded, so the screen has both
        // kinds to choose between.
        seed(DATA + "\"courseSeries\":[{\"seriesId\":\"se1\",\"title\":\"Piano\",\"sourceType\":\"custom\"},"
                + "{\"seriesId\":\"se2\",\"title\":\"Reading\",\"sourceType\":\"system\"}]}");
        Activity series = openSeries();
        assertEquals(View.VISIBLE, series.findViewById(R.id.tab_menu).getVisibility());
        // With a custom series present, the tab menu shows and the system series "Reading" is not
        // on the first page.
        assertNull(findByText(series.getWindow().getDecorView(), "Reading"));
        tap(series, "Piano");
        Activity courses = open(CourseSeriesListActivity.class, series);
        assertEquals("Piano", ((TextView) courses.findViewById(R.id.mTvSeriesTitle)).getText().toString());
        // "Phonics" is course oc2 of series se2, so it must not appear in the Piano series list.
        assertNull(findByText(courses.getWindow().getDecorView(), "Phonics"));
        tap(courses, "Piano scales");
        Activity outline = open(CourseOutlineActivity.class, courses);
        // The outline lists each unit title, followed on the next line by its lessons indented two
        // spaces.
        assertEquals("Unit 1\n  C major", ((TextView) outline.findViewById(R.id.course_outline_units)).getText().toString());
    }

    @Test
    public void withoutCustomSeriesOnlyTheSystemSeriesShowUnderThePlainTitle() {
        seed(DATA + "\"courseSeries\":[{\"seriesId\":\"se2\",\"title\":\"Reading\",\"sourceType\":\"system\"}]}");
        Activity series = openSeries();
        // With no custom series the tab menu is gone and the title falls back to "Course library".
        assertEquals(View.GONE, series.findViewById(R.id.tab_menu).getVisibility());
        assertEquals("Course library", ((TextView) series.findViewById(R.id.mTvSeriesTitle)).getText().toString());
        assertNotNull(findByText(series.getWindow().getDecorView(), "Reading"));
    }

    @Test
    public void backInACourseLibraryOnlyAppAsksToSignOutAndStaysOpen() {
        // The institution's courseLibraryOnly feature is what turns back into a sign-out question.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"features\":{\"courseLibraryOnly\":true}}],"
                + "\"courseSeries\":[{\"seriesId\":\"se2\",\"title\":\"Reading\",\"sourceType\":\"system\"}]}");
        Activity series = openSeries();
        series.findViewById(R.id.mImageSeriesBack).performClick();
        settle();
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sign out of this account?"));
        // The screen must still be open after back, because only the dialog's answer may close it.
        assertFalse(series.isFinishing());
    }
}
