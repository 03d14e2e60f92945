/*
 * Robolectric tests of the booking schedule lists hosted by HostActivity: courses, class times,
 * days and rest periods, all fed from one seeded data set. After the entry opens, each list is
 * measured and laid out so its rows bind, then row texts are read by adapter position. The second
 * test drives the footer views of the days and rest adapters: delete on a row, the add label's
 * colour and the clear actions.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The booking schedule lists as the launcher hosts them: rows from the server, add dimmed at the most, delete and clear. */
@RunWith(RobolectricTestRunner.class)
public class BookingListsTest {
    /**
     * The first course has three arranged times, two of which share a slot. The second course has
     * no times and a live one-to-one type, and the user has one rest period. Every row count below
     * follows from this shape.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1',"
            + " 'restTimes': [{'restStartTime': '2026-12-24 00:00', 'restEndTime': '2026-12-26 23:59'}]}],"
            + "'courses': [{'id': 'k1', 'title': 'Piano term 1', 'lectureType': 'offline', 'arrangeTimes': ["
            + "  {'lectureDate': '2026-12-08', 'startTime': '16:00', 'endTime': '17:00'}, {'lectureDate': '2026-12-15', 'startTime': '16:00', 'endTime': '17:00'},"
            + "  {'lectureDate': '2026-12-19', 'startTime': '09:00', 'endTime': '10:00'}]},"
            + " {'id': 'k2', 'title': 'Reading club', 'lectureType': 'one_to_one_live'}],"
            + "'lectures': [{'id': 'l1', 'courseId': 'k1', 'title': 'Scales'}]}";

    /**
     * Measures and lays out the list at 1000 by 3000 so every row binds.
     * findViewHolderForAdapterPosition returns nothing for a list that has not been laid out.
     */
    static RecyclerView list(HostActivity host, int id) {
        RecyclerView list = host.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Rows of the list, its footer left out. */
    static int rows(RecyclerView list) {
        // Each adapter counts its footer as one extra item, so three data rows report four.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void listsShowTheCoursesDaysTimesAndRestPeriods() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Courses: booking schedule lists");
        RecyclerView courses = list(host, R.id.lessons_booking_courses);
        assertEquals(2, rows(courses));
        // Row 1 is the second course, and its live one-to-one lecture type is shown as the tag
        // text.
        assertEquals("One-to-one live", text(courses, 1, R.id.tv_course_tag));
        RecyclerView times = list(host, R.id.lessons_booking_times);
        // The three arranged times fold into two rows by start-end slot. The dates of the shared
        // slot are joined with a comma and a space.
        assertEquals(2, rows(times));
        assertEquals("16:00-17:00", text(times, 0, R.id.tv_time_item));
        assertEquals("12/08, 12/15", text(times, 0, R.id.tv_item_data));
        // The day list keeps one row per arranged time, so row 2 is the lone later date, shown
        // with a trailing space.
        assertEquals("12/19 ", text(list(host, R.id.lessons_booking_days), 2, R.id.tv_item_data));
        // Rest start and end are each shown as month/day with time, joined by a spaced dash.
        assertEquals("12/24 00:00 - 12/26 23:59", text(list(host, R.id.lessons_booking_rests), 0, R.id.tv_item_data));
    }

    @Test
    public void addDimsAtTheMostAndDeleteOrClearTakeRowsOff() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Courses: booking schedule lists");
        RecyclerView days = list(host, R.id.lessons_booking_days);
        BookScheduleSpecialAdapter daysAdapter = (BookScheduleSpecialAdapter) days.getAdapter();
        int dimmed = host.getColor(R.color.ls_color_light), enabled = host.getColor(R.color.ls_color_theme);
        // With three day rows the add label starts dimmed. Deleting row 0 leaves two rows and
        // brings back the theme colour, so three is where add is dimmed.
        assertEquals(dimmed, daysAdapter.addTextView.getCurrentTextColor());
        days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_time_item_del).performClick();
        assertEquals(2, rows(list(host, R.id.lessons_booking_days)));
        assertEquals(enabled, daysAdapter.addTextView.getCurrentTextColor());

        // Clear is shown while rest periods exist. A tap empties the adapter's data and then hides
        // the clear view.
        BookRestTimeAdapter rests = (BookRestTimeAdapter) list(host, R.id.lessons_booking_rests).getAdapter();
        assertEquals(View.VISIBLE, rests.clearTextView.getVisibility());
        rests.clearTextView.performClick();
        assertEquals(0, rests.getData().size());
        assertEquals(View.GONE, rests.clearTextView.getVisibility());

        // addTextView and clearTextView are read directly as adapter fields. Clearing the days
        // empties that adapter's data as well.
        daysAdapter.clearTextView.performClick();
        assertEquals(0, daysAdapter.getData().size());
    }
}
