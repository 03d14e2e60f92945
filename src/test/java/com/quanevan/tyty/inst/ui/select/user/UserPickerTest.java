package com.quanevan.tyty.inst.ui.select.user;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.group.lesson_card.SelectLessonCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPickerTest {
    private static final String DATA = "{\"account\":{\"userId\":\"t1\"},"
            + "\"institutions\":[{\"id\":\"i1\",\"title\":\"School\",\"features\":{\"friend\":%s}}],"
            + "\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\",\"friendIds\":[\"s1\"]},"
            + "{\"userId\":\"t2\",\"nickname\":\"Mr Zhang\",\"role\":\"groupTeacher\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"role\":\"groupMember\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s2\",\"nickname\":\"Ben\",\"role\":\"groupMember\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s9\",\"nickname\":\"Other\",\"role\":\"groupMember\",\"institutionId\":\"i2\"}],"
            + "\"courseCards\":[{\"courseCardId\":\"cc1\",\"title\":\"20-lesson piano card\",\"cardType\":1,\"status\":1}]}";

    /** The picker the host started (for a result when it asked for one). */
    private static Activity picker(HostActivity host) {
        ShadowActivity.IntentForResult asked = shadowOf(host).peekNextStartedActivityForResult();
        Class<? extends Activity> type = asked.intent.getComponent().getClassName().endsWith("SelectUserActivity")
                ? SelectUserActivity.class : SelectUser4BuyCourseActivity.class;
        Activity activity = Robolectric.buildActivity(type, asked.intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the finished picker's result back to the host, as a device would. */
    private static void returnResult(HostActivity host, Activity picker) {
        assertTrue(picker.isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    /** The user grid of the page (a picker page's, or a grid screen's). */
    private static GridView grid(View page) {
        View grid = page.findViewById(R.id.user_select_grid);
        return ((PullToRefreshGridView) (grid != null ? grid : page.findViewById(R.id.gridview_fbr))).getRefreshableView();
    }

    private static List<String> names(View page) {
        GridView grid = grid(page);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.user_grid_name)).getText().toString());
        }
        return names;
    }

    private static void pick(View page, int position) {
        grid(page).performItemClick(null, position, position);
        settle();
    }

    @Test
    public void pickAFriendOrATeacher() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Choose a friend or teacher");
        Activity picker = picker(host);
        View root = picker.getWindow().getDecorView();
        assertEquals(List.of("Amy"), names(root));
        tap(root, "Teachers");
        View teachers = ((android.view.ViewGroup) root.findViewById(R.id.split_content)).getChildAt(1);
        assertEquals(List.of("Ms Li", "Mr Zhang"), names(teachers));
        pick(teachers, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Mr Zhang", report(host));
    }

    @Test
    public void friendsTabOnlyWithTheFriendsFeature() {
        seed(String.format(DATA, "false"));
        Activity picker = picker(openJob("Choose a friend or teacher"));
        View root = picker.getWindow().getDecorView();
        assertNull(findByText(root, "Friends"));
        assertEquals(List.of("Ms Li", "Mr Zhang"), names(root));
    }

    @Test
    public void pickAStudentBySearch() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Choose a student to buy a course for");
        Activity picker = picker(host);
        View root = picker.getWindow().getDecorView();
        assertEquals(List.of("Amy", "Ben"), names(root));
        tap(root, "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("be");
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Ben"), names(root));
        // the search button now cancels the search
        tap(root, "Cancel");
        assertEquals(List.of("Amy", "Ben"), names(root));
        pick(root, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Ben", report(host));
    }

    @Test
    public void buyPathOpensTheLessonCardsForTheStudent() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Buy a lesson card for a student");
        Activity picker = picker(host);
        pick(picker.getWindow().getDecorView(), 0);
        assertTrue(picker.isFinishing());
        Intent cards = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectLessonCardActivity.class.getName(), cards.getComponent().getClassName());
        Activity cardPicker = Robolectric.buildActivity(SelectLessonCardActivity.class, cards).setup().get();
        settle();
        View root = cardPicker.getWindow().getDecorView();
        assertNotNull(findByText(root, "Choose a course card: Amy"));
        assertNotNull(findByText(root, "20-lesson piano card"));
    }
}
