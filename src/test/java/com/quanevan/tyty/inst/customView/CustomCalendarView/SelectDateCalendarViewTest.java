/*
 * Tests the date-range calendar through its launcher job. findCalendar takes the view next to the
 * job's report text, and shown picks the ViewPager page of the month now displayed. tapDay clicks
 * a day number only on that page, then settles, and report reads the job's summary line. One test
 * checks range counting with a changeable start. The other fixes the start, caps the length at 3
 * days and shows which end taps are ignored.
 */
package com.quanevan.tyty.inst.customView.CustomCalendarView;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectDateCalendarViewTest {
    /**
     * Builds a date in the current year and month, with the month and day padded to two digits;
     * day 5 ends in -05. Locale.ROOT keeps the digits ASCII.
     */
    private static String month(int day) {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.ROOT, "%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day);
    }

    /** The page of the month shown. */
    private static View shown(HostActivity host) {
        ViewPager pager = (ViewPager) ((ViewGroup) findCalendar(host)).getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A ViewPager also keeps neighbouring months as children, so the current page is found
            // by its Integer tag matching the current item. This works only if pages are tagged
            // with their position.
            if (Integer.valueOf(pager.getCurrentItem()).equals(pager.getChildAt(i).getTag())) return pager.getChildAt(i);
        }
        // Reached only when no child carries the current item's tag.
        throw new AssertionError("no page shown");
    }

    private static View findCalendar(HostActivity host) {
        ViewGroup page = (ViewGroup) host.findViewById(R.id.job_report).getParent();
        // The calendar is the second child of the report's parent.
        return page.getChildAt(1);
    }

    private static void tapDay(HostActivity host, int day) {
        // The search covers only the shown page, so the same day number in a neighbouring month is
        // not hit.
        findByText(shown(host), String.valueOf(day)).performClick();
        settle();
    }

    @Test
    public void pickingAStartAndAnEndDayCountsTheRange() {
        HostActivity host = openJob("Date range calendar");
        Calendar now = Calendar.getInstance();
        // Before any pick, the report shows the year and the unpadded month.
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), report(host));
        tapDay(host, 10);
        assertEquals("0 days: " + month(10) + " to ", report(host));
        tapDay(host, 12);
        // The count is inclusive: days 10 through 12 give 3.
        assertEquals("3 days: " + month(10) + " to " + month(12), report(host));
        // a changeable start: the next tap starts a new range
        tapDay(host, 5);
        assertEquals("0 days: " + month(5) + " to ", report(host));
    }

    @Test
    public void anEndPastTheLongestRangeOrBeforeAFixedStartIsNotTaken() {
        HostActivity host = openJob("Date range calendar");
        SelectDateCalendarView calendar = (SelectDateCalendarView) findCalendar(host);
        calendar.setModifyStartTime(false);
        // With the start fixed at day 10 and at most 3 days, tapping 9 falls before the start and
        // tapping 13 would make 4 days, so both are ignored. Tapping 12 makes exactly 3 days and
        // is taken.
        calendar.setMaxDuration(3);
        calendar.setDates(month(10), month(11));
        tapDay(host, 9);
        tapDay(host, 13);
        assertEquals(month(11), calendar.getEndDate());
        tapDay(host, 12);
        assertEquals(month(12), calendar.getEndDate());
        assertEquals(month(10), calendar.getStartDate());
    }
}
