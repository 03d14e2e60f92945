/*
 * Exercises the renewal-warning screen on seeded students, course orders and attendance. Before
 * each test the launcher's job is tapped, and the intent it records is started as the warning
 * activity. Helpers lay the window out, find a row by a student's name, pick an entry from a row's
 * popup and tap texts in the latest dialog. Amy has 2 hours left on Piano. Ben has 20 hours, 1.5
 * over-used and a two-digit mobile. Cara has 1 hour, with 3 over-used on Reading, whose course has
 * canUse false.
 */
package app.course.warning;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.await;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class CourseWarningListTest {
    private WarningListActivity screen;

    @Before
    public void openTheWarnings() {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\"}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"mobile\":\"13800000011\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s2\",\"nickname\":\"Ben\",\"mobile\":\"12\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s3\",\"nickname\":\"Cara\",\"institutionId\":\"i1\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano\",\"lectureType\":\"offline\"},{\"id\":\"k2\",\"title\":\"Reading\",\"lectureType\":\"offline\",\"canUse\":false}],"
                + "\"courseOrders\":[{\"id\":\"o1\",\"userId\":\"s1\",\"courseId\":\"k1\",\"goodsType\":\"course\",\"goodPrice\":50,\"rollinAvailable\":2},"
                + "{\"id\":\"o2\",\"userId\":\"s2\",\"courseId\":\"k1\",\"goodsType\":\"course\",\"goodPrice\":50,\"rollinAvailable\":20},"
                + "{\"id\":\"o3\",\"userId\":\"s3\",\"courseId\":\"k2\",\"goodsType\":\"course\",\"goodPrice\":40,\"rollinAvailable\":1}],"
                + "\"attendance\":[{\"userId\":\"s2\",\"courseId\":\"k1\",\"exceedPeriodV2\":1.5},{\"userId\":\"s3\",\"courseId\":\"k2\",\"exceedPeriodV2\":3}]}");
        // The launcher's click only records an intent under Robolectric; that intent is built into
        // the screen, then settled so the first load is in place.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Courses: renewal warnings").performClick();
        screen = Robolectric.buildActivity(WarningListActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        settle();
    }

    private View root() {
        View root = screen.getWindow().getDecorView();
        // Lays the decor view out at 1080 by 4000 on every call, so rows added since the last pass
        // get bounds before a search.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    private View row(String name) {
        View text = findByText(root(), name);
        // A name's text view sits two levels below its row, so its grandparent is the row. A name
        // not on screen gives null, which tests use to assert that a student left the list.
        return text == null ? null : (View) text.getParent().getParent();
    }

    /**
     * Opens the row's more popup and clicks each entry equal to the action text; an action not in
     * the menu clicks nothing.
     */
    private void menu(String name, String action) {
        row(name).findViewById(R.id.warning_cell_more).performClick();
        settle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (action.equals(menu.getAdapter().getItem(i))) menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        }
        settle();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tap(View root, String text) {
        findByText(root, text).performClick();
        settle();
    }

    @Test
    public void listsStudentsPastTheThresholdsAndSearchesAndChangesThem() {
        assertNotNull(row("Amy"));
        // Under the default threshold Amy, with 2 hours left, is listed, and Ben's row shows the
        // 1.5 over-used hours from his attendance record.
        assertEquals("2 hours, - days left", ((TextView) row("Amy").findViewById(R.id.warning_cell_left)).getText().toString());
        assertEquals("1.5 hours over-used", ((TextView) row("Ben").findViewById(R.id.warning_cell_exceed)).getText().toString());
        EditText search = screen.findViewById(R.id.subview_search_bar);
        search.setText("ben");
        // The search fires on the IME search action. "ben" leaves Amy out, and an empty search
        // restores the list before the threshold changes.
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertNull(row("Amy"));
        assertNotNull(row("Ben"));
        search.setText("");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        screen.findViewById(R.id.edit_warning_threshold).performClick();
        ((EditText) dialog().findViewById(R.id.threshold_period)).setText("1");
        tap(dialog(), "OK");
        assertEquals("Warn at 1 hours or 7 days left", ((TextView) screen.findViewById(R.id.manager_warning_threshold)).getText().toString());
        assertNull(row("Amy"));
        assertNotNull(row("Cara"));
    }

    @Test
    public void aStudentIsRemindedOnceADay() {
        menu("Amy", "Renewal reminder");
        tap(dialog(), "Send");
        assertEquals("Reminder sent", ShadowToast.getTextOfLatestToast());
        // One reminder row for s1 is written; a second attempt the same day is met with a toast.
        assertEquals(1, Server.table("warnReminds").rows().where("userId", "s1").size());
        menu("Amy", "Renewal reminder");
        assertEquals("Already reminded today", ShadowToast.getTextOfLatestToast());
        // the filter of students not reminded today leaves Amy out
        screen.findViewById(R.id.warning_filter).performClick();
        settle();
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
        settle();
        assertNull(row("Amy"));
        assertNotNull(row("Ben"));
    }

    @Test
    public void editModeRemindsThePickedStudentsNotRemindedToday() {
        menu("Amy", "Renewal reminder");
        tap(dialog(), "Send");
        // After Amy's reminder, edit mode is entered and Ben is picked at position 1. Select-all
        // and the renewal button then open the send dialog.
        screen.findViewById(R.id.warning_remind).performClick();
        settle();
        // a row picked before select-all is sent to once; Amy, reminded today, is left out
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.warning_students_listview)).getRefreshableView();
        list.performItemClick(row("Ben"), 1, 1);
        screen.findViewById(R.id.iv_warning).performClick();
        screen.findViewById(R.id.xufei_button).performClick();
        settle();
        // The dialog lists Ben once and Cara, but not Amy. Sending brings the table to 3
        // reminders, Amy's earlier one plus these two, and the remind button shows again.
        assertEquals("Ben: Piano, 20 hours left\nCara: Reading, 1 hours left", ((TextView) dialog().findViewById(R.id.warn_push_users)).getText().toString());
        tap(dialog(), "Send");
        assertEquals(3, Server.table("warnReminds").rows().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.warning_remind).getVisibility());
    }

    @Test
    public void callNeedsAValidPhone() {
        // Ben's mobile, 12, is refused with a toast. Amy's mobile gives an ACTION_DIAL intent with
        // a tel: URI.
        menu("Ben", "Call");
        assertEquals("This is not a valid phone number", ShadowToast.getTextOfLatestToast());
        menu("Amy", "Call");
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000011", dial.getDataString());
    }

    @Test
    public void renewOpensTheDealOnlyForACourseInUse() {
        menu("Cara", "Renew");
        // The course check answers asynchronously, so the test waits for the toast; k2 has canUse
        // false and no activity starts.
        await(() -> "This course is closed and cannot be renewed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("This course is closed and cannot be renewed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        menu("Amy", "Renew");
        // Peeking leaves the intent queued, so the following getNext still returns it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CourseDealActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void overUsedHoursAreDeductedOrOfferedToBuyWhenTooFewAreLeft() {
        row("Ben").findViewById(R.id.warning_cell_action).performClick();
        settle();
        tap(dialog(), "Deduct hours");
        // Ben's order o2 has 20 hours at price 50. Deducting 1.5 over-used hours is worth 1.5 × 50
        // = 75.00 and leaves 20 − 1.5 = 18.5, which is written back to rollinAvailable, and Ben
        // leaves the list.
        assertNotNull(findByText(dialog(), "1.5 over-used hours will be deducted (worth 75.00); 18.5 hours will be left."));
        tap(dialog(), "Confirm");
        assertEquals("Hours deducted", ShadowToast.getTextOfLatestToast());
        assertEquals(18.5, Server.table("courseOrders").get("o2").get("rollinAvailable").getAsDouble(), 0.001);
        assertNull(row("Ben"));

        row("Cara").findViewById(R.id.warning_cell_action).performClick();
        settle();
        // Cara has 3 over-used hours against 1 left, so the dialog offers buying. Not deducting
        // hides her action button and leaves o3 at 1 hour.
        assertNotNull(findByText(dialog(), "Buy now"));
        tap(dialog(), "Don't deduct");
        tap(dialog(), "Confirm");
        assertEquals(View.GONE, row("Cara").findViewById(R.id.warning_cell_action).getVisibility());
        assertEquals(1, Server.table("courseOrders").get("o3").get("rollinAvailable").getAsDouble(), 0.001);
    }

    @Test
    public void aFailedDeductionLookupIsReportedNotCrashed() throws Exception {
        // A handler that throws makes the lookup fail: its message shows as a toast and Ben's row
        // stays.
        Server.handle("course/getCourseDeduction", r -> {
            throw new IllegalStateException("down");
        });
        try {
            row("Ben").findViewById(R.id.warning_cell_action).performClick();
            await(() -> "down".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("down", ShadowToast.getTextOfLatestToast());
            assertNotNull(row("Ben"));
        } finally {
            // the stand-in's own lookup back, for the other tests
            java.lang.reflect.Method register = Class.forName("backend.WarningHandlers").getDeclaredMethod("register");
            register.setAccessible(true);
            register.invoke(null);
        }
    }
}
