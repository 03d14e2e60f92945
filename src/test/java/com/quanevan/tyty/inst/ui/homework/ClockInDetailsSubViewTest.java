/*
 * Drives one clock-in activity from the launcher's list into its details page, then through
 * check-all, urging, review, the ranking with its share poster, today's poster and the day picker.
 * seedActivity sets dates relative to today, so what counts as ongoing, today or more than a week
 * past stays true whenever the tests run. openActivity captures the intent the list's click starts
 * and builds that page itself. layOut gives views a size so rows exist before they are searched.
 * Effects are confirmed by reading the server's tables and the shadow's started intents and
 * toasts.
 */
package com.quanevan.tyty.inst.ui.homework;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.group.homework.OnKeyCheckWorkcellListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ClockInDetailsSubViewTest {
    /** An activity of three students from start to end (days from today); s1 did each of the first two days, s2 the first and waits for a check. */
    private static void seedActivity(int start, int end) {
        // With start -1 and end 2, day1 is yesterday, day2 is today, and the activity ends two
        // days from now. With -12 and -8 it ended eight days ago.
        LocalDate today = LocalDate.now();
        String day1 = today.plusDays(start).toString(), day2 = today.plusDays(start + 1).toString();
        // s1 has an uncommented record on day1 and a done one on day2. s2 has one on day1 that
        // waits for a check. s3 has none.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupTeacher\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\"},{\"userId\":\"s2\",\"nickname\":\"Ben\"},{\"userId\":\"s3\",\"nickname\":\"Cal\"}],"
                + "\"shareAssignments\":[{\"id\":\"sa1\",\"title\":\"Daily scales\",\"workcellStatus\":\"ongoing\",\"startDateTime\":\"" + day1 + " 00:00:00\","
                + "\"endDateTime\":\"" + today.plusDays(end) + " 23:59:59\",\"totalDays\":\"4\",\"completedDays\":\"2\",\"userIds\":[\"s1\",\"s2\",\"s3\"],"
                + "\"workcellShareUsers\":[{\"teamType\":\"group\",\"teamName\":\"Piano class A\"}]}],"
                + "\"assignmentRecords\":["
                + "{\"shareAssignmentId\":\"sa1\",\"userId\":\"s1\",\"date\":\"" + day1 + "\",\"assignmentStatus\":\"no_comment\",\"subTaskTotalCount\":2,\"subTaskNoCommentCount\":2},"
                + "{\"shareAssignmentId\":\"sa1\",\"userId\":\"s1\",\"date\":\"" + day2 + "\",\"assignmentStatus\":\"done\",\"subTaskTotalCount\":2,\"subTaskCommentedCount\":2},"
                + "{\"shareAssignmentId\":\"sa1\",\"userId\":\"s2\",\"date\":\"" + day1 + "\",\"assignmentStatus\":\"no_check\",\"subTaskTotalCount\":2,\"subTaskDoneCount\":2}]}");
    }

    /** Opens the launcher's activity list and taps the activity: its page. */
    private static HostActivity openActivity() {
        HostActivity list = openJob("Clock-in activities");
        RecyclerView activities = list.findViewById(R.id.recycler_view);
        // Without a layout pass the RecyclerView has no child views, so getChildAt(0) would have
        // nothing to click.
        layOut(activities);
        assertNotNull(findByText(activities, "Piano class A"));
        activities.getChildAt(0).performClick();
        // The click's activity is recorded by the shadow, not launched, so the test builds it from
        // the captured intent.
        Intent started = shadowOf(list).getNextStartedActivity();
        HostActivity page = Robolectric.buildActivity(HostActivity.class, started).setup().get();
        settle();
        layOut(page.getWindow().getDecorView());
        return page;
    }

    @Test
    public void detailsShowEachStudentsDaysAndTheTotals() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        View root = page.getWindow().getDecorView();
        RecyclerView left = root.findViewById(R.id.recycler_view);
        // the heading row, then the students by days done
        assertEquals(4, left.getAdapter().getItemCount());
        assertNotNull(findByText(left, "Amy"));
        // "50" matches s1's two days out of the four totalDays.
        assertNotNull(findByText(left, "50"));
        // 33.33% matches one commented record, s1's done day2, out of the three seeded records.
        assertEquals("Commented：33.33%", ((TextView) root.findViewById(R.id.tv_total_commend)).getText().toString());
        assertEquals("Completion：100%", ((TextView) root.findViewById(R.id.tv_final_total_finish)).getText().toString());
    }

    @Test
    public void checkOpensTheScoreListWhenWorksWereChecked() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        // s2's day1 work waits for a check. Checking it moves it to no_comment and opens the score
        // list.
        tap(page.getWindow().getDecorView(), "Check all");
        assertEquals("Works checked: please confirm their scores", ShadowToast.getTextOfLatestToast());
        assertEquals("no_comment", Server.table("assignmentRecords").rows().where("userId", "s2").list.get(0).get("assignmentStatus").getAsString());
        assertEquals(OnKeyCheckWorkcellListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // nothing more to check: the list reloads
        tap(page.getWindow().getDecorView(), "Check all");
        // After the first check nothing waits, so only a toast appears and no page starts.
        assertEquals("All new works are checked", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anActivityOverAWeekAgoCannotBeChecked() {
        // The activity ended eight days ago, which is over the seven-day limit. The tap is refused
        // and s2's record stays no_check.
        seedActivity(-12, -8);
        HostActivity page = openActivity();
        tap(page.getWindow().getDecorView(), "Check all");
        assertEquals("The homework ended seven or more days ago and can no longer be checked", ShadowToast.getTextOfLatestToast());
        assertEquals("no_check", Server.table("assignmentRecords").rows().where("userId", "s2").list.get(0).get("assignmentStatus").getAsString());
    }

    @Test
    public void urgeAndReviewReachTheServer() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        // Today is day2, and only s1 has a record for it, so s2 and s3 are urged.
        tap(page.getWindow().getDecorView(), "Urge");
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        // Amy has done today's task: the other two are urged
        assertEquals(2, Server.table("urges").rows().size());
        assertEquals(0, Server.table("urges").rows().where("userId", "s1").size());

        tap(page.getWindow().getDecorView(), "Review in words");
        // In seed order, s1's first row is the day1 no_comment record. Reviewing it in words moves
        // it to done.
        assertEquals("done", Server.table("assignmentRecords").rows().where("userId", "s1").list.get(0).get("assignmentStatus").getAsString());
    }

    @Test
    public void rankingListsTheStudentsAndItsShareOpensTheWholeRangePoster() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        tap(page.getWindow().getDecorView(), "Ranking");
        // A raw class literal is used because RankDetailsActivity is generic.
        RankDetailsActivity<?, ?> ranking = Robolectric.buildActivity(RankDetailsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        settle();
        View root = ranking.getWindow().getDecorView();
        layOut(root);
        // The list is reached as the grandparent of the name text. This only holds while the name
        // sits one level inside each row view.
        android.widget.ListView rows = (android.widget.ListView) findByText(root, "Amy").getParent().getParent();
        assertEquals("Amy", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Amy, with two days, ranks above Ben, with one.
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_days)).getText().toString());
        assertEquals("Ben", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        tap(root, "Share");
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(findByText(sheet.getWindow().getDecorView(), "Daily scales: ranking"));
        sheet.dismiss();
        settle();
        // The poster intent is read only after the sheet is dismissed and the work has settled.
        Intent poster = shadowOf(ranking).getNextStartedActivity();
        // The poster is told which activity to rank through the shareId extra.
        assertEquals("sa1", poster.getStringExtra("shareId"));
        ClockInRankingPosterActivity shown = Robolectric.buildActivity(ClockInRankingPosterActivity.class, poster).setup().get();
        settle();
        RecyclerView list = shown.findViewById(R.id.mRecyclerView);
        // the whole-range report: its heading, then the three students
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void todaysPosterRanksWhoClockedInAndListsTheOthers() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        tap(page.getWindow().getDecorView(), "Today's poster");
        ClockInRankingPosterActivity poster = Robolectric.buildActivity(ClockInRankingPosterActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        settle();
        View root = poster.getWindow().getDecorView();
        layOut(root);
        // not clocked in (heading and grid), clocked in (heading and ranking)
        RecyclerView list = poster.findViewById(R.id.mRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Ben and Cal have no record today, and Amy has one.
        assertNotNull(findByText(root, "Not clocked in: 2"));
        assertNotNull(findByText(root, "Amy"));
    }

    @Test
    public void eachDayShowsWhereEachStudentStands() {
        seedActivity(-1, 2);
        HostActivity page = openActivity();
        View root = page.getWindow().getDecorView();
        // today is picked first: no work waits for a check today
        assertNull(findByText(root, "To check"));
        // yesterday: Ben's works wait for a check
        ((View) findByText(root, "Day 1").getParent()).performClick();
        settle();
        layOut(root);
        assertNotNull(findByText(root, "To check"));
    }

    private static void layOut(View view) {
        // Exact 1080x1920 specs force a full measure and layout, so RecyclerView and ListView
        // create their child views before the tests read them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
