/*
 * Robolectric tests for the enrolment course filter popup, opened by a host job over a seeded
 * server with two courses and 150 course cards. Each test starts from the first popup the job
 * shows, kept as filterPopup with its content view in filter. The type and course selectors open
 * further popups, which latestPopup finds as the application's newest one. shownList lays out that
 * newest popup's list so rows can read the bound rows, and the host's report line gives the values
 * the filter saves or resets.
 */
package enrollment;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseFilterPopupTest {
    private HostActivity host;
    /**
     * Later selector popups replace this one as the latest, so this reference keeps the first
     * popup for the checks on showing and identity.
     */
    private PopupWindow filterPopup;
    private View filter;

    @Before
    public void openFilter() {
        StringBuilder cards = new StringBuilder();
        // Builds 150 cards, c1 to c150; only c150 is titled "Violin card" and the rest "Piano
        // card" plus their number, so a search for Violin has one match.
        for (int i = 1; i <= 150; i++) {
            // A comma goes before every card but the first, so i = 1 yields
            // {"courseCardId":"c1","title":"Piano card 1"} and the array stays valid JSON.
            cards.append(i > 1 ? "," : "").append("{\"courseCardId\":\"c").append(i)
                    .append("\",\"title\":\"").append(i == 150 ? "Violin card" : "Piano card " + i).append("\"}");
        }
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\",\"lectureType\":\"offline\"},"
                + "{\"id\":\"k2\",\"title\":\"Reading club\",\"lectureType\":\"public_course\"}],"
                + "\"courseCards\":[" + cards + "]}");
        host = openJob("Enrolment course filter");
        filterPopup = latestPopup();
        filter = filterPopup.getContentView();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static RecyclerView shownList() {
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.rvPopList);
        // Measures and lays out the list at exactly 600 by 100000 pixels so RecyclerView binds its
        // child views; without a layout pass there are no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 100000);
        return list;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only the laid-out children, not the adapter, and each child must be a TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private void pickType(String name) {
        tap(filter, R.id.tv_select_des_1);
        // The type is chosen in the newest popup, which the tap on the type selector has just
        // opened.
        tap(shownList(), name);
    }

    @Test
    public void filterJob() {
        pickType("Course");
        tap(filter, R.id.tv_select_des_2);
        View courses = latestPopup().getContentView();
        // Once the type is Course, the list shows both seeded course titles; searching "Reading"
        // narrows it to one.
        assertEquals(List.of("Piano term 1", "Reading club"), rows(shownList()));
        ((EditText) courses.findViewById(R.id.etContentText)).setText("Reading");
        tap(courses, R.id.search_sure_btn);
        assertEquals(List.of("Reading club"), rows(shownList()));
        tap(shownList(), "Reading club");
        assertEquals("Reading club", ((TextView) filter.findViewById(R.id.tv_select_des_2)).getText().toString());

        ((EditText) filter.findViewById(R.id.edit_content_3)).setText("2.5");
        ((EditText) filter.findViewById(R.id.edit_content_4)).setText("30");
        tap(filter, R.id.fl_switch_bg);
        tap(filter, R.id.tv_save);
        // The card stays "any" because only a course was chosen, the switch tapped once gives
        // "super only", and saving closes the popup.
        assertEquals("Filter: type Course, course Reading club, card any, hours ≤ 2.5, days ≤ 30, super only (saved)",
                report(host));
        assertFalse(filterPopup.isShowing());
    }

    @Test
    public void courseBeforeTypeIsRefused() {
        tap(filter, R.id.tv_select_des_2);
        assertEquals("Please choose a type first", ShadowToast.getTextOfLatestToast());
        // The refusal opens no new popup, so the latest one is still the filter itself.
        assertSame(filterPopup, latestPopup());
    }

    @Test
    public void cardsComeFromBothServerPagesAndSearchByName() {
        pickType("Course card");
        tap(filter, R.id.tv_select_des_2);
        View cards = latestPopup().getContentView();
        // All 150 seeded cards reach the adapter.
        assertEquals(150, shownList().getAdapter().getItemCount());
        ((EditText) cards.findViewById(R.id.etContentText)).setText("Violin");
        tap(cards, R.id.search_sure_btn);
        assertEquals(List.of("Violin card"), rows(shownList()));
        tap(shownList(), "Violin card");
        tap(filter, R.id.tv_save);
        assertTrue(report(host).startsWith("Filter: type Course card, course any, card Violin card,"));
    }

    @Test
    public void hoursAndDaysTakeOnlyNumbersInRange() {
        EditText hours = filter.findViewById(R.id.edit_content_3);
        EditText days = filter.findViewById(R.id.edit_content_4);
        hours.setText(".");
        hours.setText("1.255");
        // "." and "1.255" are both refused, so the field stays empty; a value with two decimal
        // places, such as "1.25", is accepted.
        assertEquals("", hours.getText().toString());
        hours.setText("1.25");
        days.setText("10001");
        days.setText("07");
        // Days refuse "10001" and the leading zero of "07", and accept 10000 as the top of the
        // range.
        assertEquals("", days.getText().toString());
        days.setText("10000");
        tap(filter, R.id.tv_save);
        assertTrue(report(host).contains("hours ≤ 1.25, days ≤ 10000,"));
    }

    @Test
    public void resetReportsClearedValuesAndKeepsThePopupOpen() {
        pickType("Course");
        ((EditText) filter.findViewById(R.id.edit_content_4)).setText("12");
        tap(filter, R.id.fl_switch_bg);
        tap(filter, R.id.tv_revert);
        // Reset reports every value cleared, with hours and days as 0, restores the type prompt
        // and empties the days field without closing the popup.
        assertEquals("Filter: type any, course any, card any, hours ≤ 0, days ≤ 0, super any", report(host));
        assertEquals("Choose a type", ((TextView) filter.findViewById(R.id.tv_select_des_1)).getText().toString());
        assertEquals("", ((EditText) filter.findViewById(R.id.edit_content_4)).getText().toString());
        assertTrue(filterPopup.isShowing());
    }
}
