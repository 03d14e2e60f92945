/*
 * Each test seeds four lectures dated relative to today, opens the course-history job from
 * HostActivity and builds the activity from the intent the host starts. Lists are laid out by hand
 * so their rows exist before they are read or clicked. The institution's features object, passed
 * as a raw JSON fragment, switches replay on or off. The remark list test holds an
 * ActivityController so it can drive pause and stop and check that the static remark cache is
 * emptied.
 */
package com.quanevan.tyty.inst.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.activity.TxVideoPLayerActivity;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.course.courseDetail.CourseDetailV3Activity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkActivity;
import com.quanevan.tyty.inst.ui.course.remark.RemarkListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.profile.JobHost;
import backend.Server;

/** Past lectures and class remarks as the launcher opens them: the month's lectures, the filter, a row's page, remark and replay. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCourseTest {
    /**
     * Builds one lecture in course k1, group g1, taught by t1, starting at 16:00 on the given day.
     * The records argument is inserted raw into the array, so "" gives an empty records list and
     * "{'videoUrl': 'a.mp4'}" gives one recording.
     */
    static String lecture(String id, String title, String type, String status, LocalDate day, String records) {
        return "{'id': '" + id + "', 'courseId': 'k1', 'title': '" + title + "', 'groupIds': ['g1'], 'teacherId': 't1', 'lectureType': '" + type
                + "', 'lectureStatus': '" + status + "', 'startDateTime': '" + day + " 16:00:00', 'startTime': '16:00', 'endTime': '17:00',"
                + " 'sdutentNumber': 4, 'attendanceNumber': 3, 'records': [" + records + "]}";
    }

    /**
     * Lectures are dated 7 days ago (l1, with a recording), 2 days ago (l2, live), 3 months ago
     * (l0) and 7 days ahead (l9, not started). The history list is expected to show only l1 and
     * l2.
     */
    static void seed(String features) {
        LocalDate today = LocalDate.now();
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'features': {" + features + "}}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g1', 'title': 'Piano beginners'}], 'courses': [{'id': 'k1', 'title': 'Piano term 1'}],"
                + "'lectures': [" + lecture("l1", "Scales", "offline", "done", today.minusDays(7), "{'videoUrl': 'a.mp4'}") + ","
                + lecture("l2", "Live duet", "one_to_many_live", "done", today.minusDays(2), "") + ","
                + lecture("l0", "Last term", "offline", "done", today.minusMonths(3), "") + ","
                + lecture("l9", "Next week", "offline", "not_start", today.plusDays(7), "") + "]}");
    }

    static HistoryCourseActivity open(String features) {
        seed(features);
        return page();
    }

    /**
     * Opens the job through HostActivity, builds the history page from the intent it started, and
     * settles so the list has loaded before the caller reads it.
     */
    static HistoryCourseActivity page() {
        HostActivity host = JobHost.openJob("Courses: course history");
        Intent started = shadowOf(host).getNextStartedActivity();
        HistoryCourseActivity page = Robolectric.buildActivity(HistoryCourseActivity.class, started).setup().get();
        JobHost.settle();
        return page;
    }

    /**
     * A 1000x4000 layout gives every row a bound view holder.
     */
    static RecyclerView list(HistoryCourseActivity page) {
        RecyclerView list = page.findViewById(R.id.rv_course_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static View row(HistoryCourseActivity page, int n) {
        return list(page).findViewHolderForAdapterPosition(n).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMonthsLecturesLatestFirstAndOpensOne() {
        HistoryCourseActivity page = open("");
        assertEquals(2, list(page).getAdapter().getItemCount());
        // Latest first: l2, two days ago, comes before l1, seven days ago.
        assertEquals("Live duet", text(row(page, 0), R.id.title));
        assertEquals("Piano beginners", text(row(page, 1), R.id.course_class_name));
        assertEquals("Ms Li", text(row(page, 1), R.id.course_teacher_name));
        // l1 is done, so its status reads Attended.
        assertEquals("Attended", text(row(page, 1), R.id.course_status));

        row(page, 1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseDetailV3Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("l1", detail.getStringExtra("lectureId"));

        row(page, 1).findViewById(R.id.button_course_comment).performClick();
        assertEquals(RemarkActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReservationNoStudentHasBookedYetIsListedWithoutAName() {
        seed("");
        // Turns l2 into a timetable reservation that no student has booked yet.
        JsonObject reservation = new JsonObject();
        reservation.addProperty("reservationForTimeTable", true);
        reservation.add("reservationStudents", new JsonArray());
        // The update happens before page() so the list loads the changed row; open() would seed
        // again and undo it.
        Server.table("lectures").update("l2", reservation);
        HistoryCourseActivity page = page();
        assertEquals("Live duet", text(row(page, 0), R.id.title));
        assertEquals("", text(row(page, 0), R.id.course_class_name));
    }

    @Test
    public void aFilterAppliedReloadsTheList() {
        HistoryCourseActivity page = open("");
        JobHost.tap(page.getWindow().getDecorView(), "Filter");
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobHost.findByText(filter, "One-to-many live").performClick();
        JobHost.tap(filter, "OK");
        // Choosing One-to-many live leaves only l2.
        assertEquals(1, list(page).getAdapter().getItemCount());
        assertEquals("Live duet", text(row(page, 0), R.id.title));
    }

    @Test
    public void remarkListShowsTheLecturesThatAreOverAndFilters() {
        seed("");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        JobHost.findByText(launcher.getWindow().getDecorView(), "Courses: class remarks").performClick();
        // The controller is kept so the activity can be paused and stopped after it finishes.
        ActivityController<RemarkListActivity_H> controller = Robolectric.buildActivity(RemarkListActivity_H.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        JobHost.settle();
        RemarkListActivity_H page = controller.get();
        RecyclerView list = page.findViewById(R.id.rv_remark_list);
        // All three done lectures (l1, l2, l0) are listed, and the cache holds the same three; l9
        // is not over.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, RemarkListFragment.remarkCache.size());

        JobHost.tap(page.getWindow().getDecorView(), "Filter");
        View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobHost.findByText(filter, "One-to-many live").performClick();
        JobHost.tap(filter, "OK");
        assertEquals(1, list.getAdapter().getItemCount());

        page.finish();
        controller.pause().stop();
        // Stopping the finished page empties the static cache, so a later page starts without
        // stale remarks.
        assertEquals(0, RemarkListFragment.remarkCache.size());
    }

    @Test
    public void replayNeedsTheFeatureAndARecording() {
        HistoryCourseActivity page = open("");
        // Without the recordVideo feature, replay stays hidden even for l1, which has a recording.
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.cl_record_live).getVisibility());
        page = open("'recordVideo': true");
        // With the feature on, l2 still hides replay because its records are empty; l1 plays its
        // a.mp4 url.
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.cl_record_live).getVisibility());
        row(page, 1).findViewById(R.id.cl_record_live).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(TxVideoPLayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("a.mp4", video.getStringExtra("url"));
    }
}
