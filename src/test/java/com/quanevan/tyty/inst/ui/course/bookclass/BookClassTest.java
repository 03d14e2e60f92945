/*
 * Checks the teacher and student booking pages as HostActivity jobs, using reservations dated
 * relative to TODAY. Helpers build reservation JSON, seed a fixed set of users and courses, lay
 * out the rv_data list and read text from a row. The tests change the shown day through the date
 * picker, the today button or the week strip. They also cover a 25-item load arriving as pages of
 * 20 and 5, and a course filter dialog.
 */
package com.quanevan.tyty.inst.ui.course.bookclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import app.profile.JobHost;

/** The teacher's and the student's booking pages as the launcher opens them: the day's classes, other days, paging, the filter, a teacher's day. */
@RunWith(RobolectricTestRunner.class)
public class BookClassTest {
    /**
     * Read once when the class loads, and used both to build the seeded dates and to compute the
     * expected texts.
     */
    static final LocalDate TODAY = LocalDate.now();

    /**
     * The class runs from hour:00:00 to hour:45:00 on the given day, with room for 4 students. The
     * students argument is inserted raw, so "'s1'" books Amy and "" books no one. For example, r1
     * at "08" with "'s1'" runs 08:00 to 08:45 with 1 of 4 places taken.
     */
    static String reservation(String id, String teacher, String course, String type, LocalDate day, String hour, String students) {
        return "{'reservationId': '" + id + "', 'teacherId': '" + teacher + "', 'courseId': '" + course + "', 'courseTitle': 'Course " + course
                + "', 'lectureType': '" + type + "', 'startTime': '" + day + " " + hour + ":00:00', 'endTime': '" + day + " " + hour
                + ":45:00', 'maxStudents': 4, 'studentIds': [" + students + "]}";
    }

    /**
     * Seeds admin t1, teacher t2 (Mr Zhang) and student s1 (Amy), the courses k1 and k2, and the
     * given reservations.
     */
    static void seed(String reservations) {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + "{'userId': 't2', 'nickname': 'Mr Zhang', 'role': 'groupTeacher', 'institutionId': 'i1'},"
                + "{'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'courses': [{'id': 'k1', 'title': 'Piano'}, {'id': 'k2', 'title': 'Reading'}],"
                + "'reservations': [" + reservations + "]}");
    }

    /**
     * Lays the list out tall enough (8000) for every row of a 25-item load to be bound.
     */
    static RecyclerView list(HostActivity host) {
        RecyclerView list = host.findViewById(R.id.rv_data);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 8000);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void teacherPageListsTheDaysClassesAndOpensTheTeachersDay() {
        seed(reservation("r1", "t1", "k1", "offline", TODAY, "08", "'s1'") + "," + reservation("r2", "t2", "k2", "offline", TODAY, "09", "")
                + "," + reservation("r3", "t2", "k2", "offline", TODAY.plusDays(1), "09", "") + "," + reservation("r4", "t1", "k1", "offline", TODAY.minusDays(1), "10", "'s1'"));
        HostActivity host = JobHost.openJob("Courses: teacher bookings");
        RecyclerView list = list(host);
        // Only r1 and r2 fall on today; r3 (tomorrow) and r4 (yesterday) are left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow start time, so r2 at 09 is row 1; its teacher t2 is Mr Zhang.
        assertEquals("Teacher: Mr Zhang", text(list, 1, R.id.tv_teacher));
        // r1 has one student booked out of maxStudents 4.
        assertEquals("Booked: 1 of 4", text(list, 0, R.id.tv_students));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        BCDetailActivity detail = Robolectric.buildActivity(BCDetailActivity.class, started).setup().get();
        JobHost.settle();
        // The detail lists t2's classes for today: only r2, because r3 is tomorrow.
        assertEquals("Classes of Mr Zhang on " + TODAY, ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }

    @Test
    public void anotherDayIsPickedFromTheTitleAndTodayComesBack() {
        seed(reservation("r1", "t1", "k1", "offline", TODAY, "08", "") + "," + reservation("r4", "t1", "k1", "offline", TODAY.minusDays(1), "10", "'s1'")
                + "," + reservation("r5", "t2", "k1", "offline", TODAY.minusDays(1), "11", ""));
        HostActivity host = JobHost.openJob("Courses: teacher bookings");
        JobHost.tap(host.getWindow().getDecorView(), R.id.cl_calendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = TODAY.minusDays(1);
        // DatePicker months are zero-based, so the month value is reduced by one.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobHost.settle();
        // Yesterday holds r4 and r5.
        assertEquals(2, list(host).getAdapter().getItemCount());
        // The title shows year and month, the first seven characters of the ISO date.
        assertEquals(yesterday.toString().substring(0, 7), ((TextView) host.findViewById(R.id.tv_calendar)).getText().toString());

        JobHost.tap(host.getWindow().getDecorView(), R.id.tv_today);
        // The today button brings the list back to r1 alone.
        assertEquals(1, list(host).getAdapter().getItemCount());
    }

    @Test
    public void aTapOnAnotherDayOfTheWeekShowsThatDaysClassesOnBothPages() {
        // Picks a neighbouring day in the same Monday-started week as today: Tuesday when today is
        // Monday, otherwise yesterday. Either way it falls in the week strip as today.
        LocalDate other = TODAY.getDayOfWeek() == java.time.DayOfWeek.MONDAY ? TODAY.plusDays(1) : TODAY.minusDays(1);
        seed(reservation("r1", "t1", "k1", "offline", TODAY, "08", "'s1'") + "," + reservation("r4", "t1", "k1", "offline", other, "10", "'s1'")
                + "," + reservation("r5", "t2", "k1", "offline", other, "11", "'s1'"));
        for (String page : new String[]{"Courses: teacher bookings", "Courses: student bookings"}) {
            HostActivity host = JobHost.openJob(page);
            assertEquals(1, list(host).getAdapter().getItemCount());
            // Day cells are labelled MM-dd, the ISO date minus its year; the loop climbs to the
            // clickable ancestor of the label.
            View day = JobHost.findByText(host.findViewById(R.id.calendar_view), other.toString().substring(5));
            while (!day.hasOnClickListeners()) day = (View) day.getParent();
            day.performClick();
            JobHost.settle();
            // The page name is the assertion message, so a failure tells which of the two pages
            // broke.
            assertEquals(page, 2, list(host).getAdapter().getItemCount());
        }
    }

    @Test
    public void aFullPageLetsTheListLoadTheNextOne() {
        StringBuilder many = new StringBuilder();
        // Twenty-five reservations, r10 to r34, all at the same time today.
        for (int i = 0; i < 25; i++) {
            many.append(i == 0 ? "" : ",").append(reservation("r" + (10 + i), "t1", "k1", "offline", TODAY, "08", ""));
        }
        seed(many.toString());
        HostActivity host = JobHost.openJob("Courses: teacher bookings");
        // The first page stops at 20 items.
        assertEquals(20, list(host).getAdapter().getItemCount());
        SmartRefreshLayout refresh = host.findViewById(R.id.srl_refresh);
        // autoLoadMore returns true here because another page can still be requested; after settle
        // the remaining 5 have arrived.
        assertTrue(refresh.autoLoadMore());
        JobHost.settle();
        assertEquals(25, list(host).getAdapter().getItemCount());
        // a short page ends the paging
        assertTrue(!refresh.autoLoadMore());
    }

    @Test
    public void studentPageListsBookedClassesAndFiltersByCourse() {
        // r3 has no students, so the student page shows only r1 and r2.
        seed(reservation("r1", "t1", "k1", "offline", TODAY, "08", "'s1'") + "," + reservation("r2", "t2", "k2", "one_to_many_live", TODAY, "09", "'s1'")
                + "," + reservation("r3", "t2", "k2", "offline", TODAY, "10", ""));
        HostActivity host = JobHost.openJob("Courses: student bookings");
        assertEquals(2, list(host).getAdapter().getItemCount());
        assertEquals("Students: Amy", text(list(host), 0, R.id.tv_students));

        JobHost.tap(host.getWindow().getDecorView(), R.id.tv_filter);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        View panel = filter.getWindow().getDecorView();
        // Picking Reading (course k2) and confirming leaves r2 as the only row.
        JobHost.tap(panel, "Reading");
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobHost.settle();
        assertEquals(1, list(host).getAdapter().getItemCount());
        assertEquals("Course k2", text(list(host), 0, R.id.tv_course));
    }
}
