/*
 * Checks two calendar views fed by the seed from data, which holds two works handed in today by
 * one student. The calendar is taken as the second child of the page that holds the report text. A
 * day's cell is recognised by which of its views is shown, so the tests depend on that layout.
 */
package app.homework;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.customView.LSCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.profile.JobHost;

/** The homework calendars: marks from the handed-in works, one selected day. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkCalendarTest {
    /**
     * Formatted from the device clock, so the seeded works always fall on the day the tests run.
     * The US locale keeps the digits ASCII.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    /**
     * Shared with other tests. Both works belong to member s1 and carry today's date, so today's
     * count is 2.
     */
    static String data() {
        return "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'shares': [{'shareId': 'a', 'userId': 's1', 'title': 'Minuet', 'date': '" + TODAY + " 09:00:00', 'mediaType': 'show'},"
                + " {'shareId': 'b', 'userId': 's1', 'title': 'Scales', 'date': '" + TODAY + " 10:00:00', 'mediaType': 'show'}]}";
    }

    private static LSCalendarView calendar(HostActivity host) {
        ViewGroup page = (ViewGroup) host.findViewById(R.id.job_report).getParent();
        return (LSCalendarView) page.getChildAt(1);
    }

    /**
     * The bold date view is shown only on the selected day, which is today at first. Returns -1 if
     * no cell shows it.
     */
    private static int todayIndex(LSCalendarView calendar) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i).findViewById(R.id.tv_date_bold).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    @Test
    public void weekClassCountsWorksAndSelectsOnlyTheTappedDay() {
        JobHost.seed(data());
        HostActivity host = JobHost.openJob("Homework: week class calendar");
        LSCalendarView calendar = calendar(host);
        int today = todayIndex(calendar);
        // Two works today give the text 2 classes.
        assertEquals("2 classes", ((TextView) calendar.getChildAt(today).findViewById(R.id.tv_num)).getText().toString());
        // Picks another cell: 1 if today is the first cell, otherwise 0.
        int other = today == 0 ? 1 : 0;
        calendar.getChildAt(other).performClick();
        JobHost.settle();
        int selected = 0;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i).findViewById(R.id.tv_date_bold).getVisibility() == View.VISIBLE) selected++;
        }
        // today is drawn as a plain day once another day is picked
        assertEquals(1, selected);
        assertEquals(View.VISIBLE, calendar.getChildAt(other).findViewById(R.id.tv_date_bold).getVisibility());
        // The other day has no works, so its count is 0.
        assertEquals("0 classes", ((TextView) calendar.getChildAt(other).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void checkCalendarReportsThePickedDayNotToday() {
        JobHost.seed(data());
        HostActivity host = JobHost.openJob("Homework: check calendar");
        LSCalendarView calendar = calendar(host);
        // At start the report gives today's date.
        assertEquals("Day: " + TODAY, JobHost.report(host));
        int today = -1;
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (((TextView) calendar.getChildAt(i).findViewById(R.id.tv_date)).getText().toString().equals("Today")) today = i;
        }
        // Picks another cell: 5 if today is cell 6, otherwise 6. If no cell reads Today, today
        // stays -1 and getChildAt(today) below returns null.
        int other = today == 6 ? 5 : 6;
        calendar.getChildAt(other).performClick();
        JobHost.settle();
        // Once another day is picked, today's cell loses its background, so the highlight has
        // moved.
        assertEquals(null, calendar.getChildAt(today).findViewById(R.id.rl_item).getBackground());
        // The report switches to the picked day, which must differ from today.
        assertEquals(true, JobHost.report(host).startsWith("Day: ") && !JobHost.report(host).equals("Day: " + TODAY));
    }
}
