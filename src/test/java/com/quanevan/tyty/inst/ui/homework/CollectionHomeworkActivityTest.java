/*
 * Exercises CollectionHomeworkActivity in its three modes. From the launcher, homework is picked
 * first and the set chosen afterwards. From a set's page, homework goes into that given set. In
 * the personal mode, grade and status are fixed at launch. setUp seeds one admin, one clock-in set
 * c1 and five workcells that differ in type, owner, grade, status and set membership, so each mode
 * lists a different count. start builds the page from a captured intent, and grid lays the list
 * out so check and title can reach rows by adapter position. Outcomes are read from the server's
 * workcells table and from the activity's finish state and result code.
 */
package com.quanevan.tyty.inst.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.ePubTempStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import app.profile.JobHost;

/** Picking homework for a clock-in set: from the launcher (the set chosen after), into a given set, the screen's filters. */
@RunWith(RobolectricTestRunner.class)
public class CollectionHomeworkActivityTest {
    @Before
    public void setUp() {
        // w1 is t1's published G3 homework and w2 is a collection. w3 is t1's saved G1 homework.
        // w5 is another teacher's published G3 homework, and w4 already belongs to c1.
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + "'clockInSets': [{'workcellCollectorId': 'c1', 'title': 'Winter reading'}],"
                + "'workcells': [{'workcellId': 'w1', 'title': 'Daily scales', 'pubWorkcellType': 'workcell', 'grade': 'G3', 'pubTempStatus': 'publish', 'userId': 't1'},"
                + "{'workcellId': 'w2', 'title': 'Reading week', 'pubWorkcellType': 'workcellCollection'},"
                + "{'workcellId': 'w3', 'title': 'Phonics', 'pubWorkcellType': 'workcell', 'grade': 'G1', 'pubTempStatus': 'save', 'userId': 't1'},"
                + "{'workcellId': 'w5', 'title': 'Duets', 'pubWorkcellType': 'workcell', 'grade': 'G3', 'pubTempStatus': 'publish', 'userId': 't2'},"
                + "{'workcellId': 'w4', 'title': 'Poems', 'pubWorkcellType': 'workcell', 'grade': 'G3', 'workcellCollectorId': 'c1'}]}");
    }

    static CollectionHomeworkActivity start(Intent intent) {
        CollectionHomeworkActivity page = Robolectric.buildActivity(CollectionHomeworkActivity.class, intent).setup().get();
        JobHost.settle();
        return page;
    }

    static RecyclerView grid(Activity page) {
        RecyclerView grid = page.findViewById(R.id.rv_collection_works);
        // Each call measures and lays out again, so view holders match the adapter's current data.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 3000);
        return grid;
    }

    static void check(Activity page, int row) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which is
        // why the row is reached through grid.
        grid(page).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rl_move_check).performClick();
    }

    static String title(Activity page, int row) {
        return ((TextView) grid(page).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void pickedHomeworkGoesIntoTheSetChosenAfter() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        JobHost.tap(launcher.getWindow().getDecorView(), "Pick homework for a clock-in set");
        CollectionHomeworkActivity page = start(shadowOf(launcher).getNextStartedActivity());
        // The launcher mode lists four of the five seeded workcells.
        assertEquals(4, grid(page).getAdapter().getItemCount());
        assertEquals("4 homework", ((TextView) page.findViewById(R.id.tv_collection_footer)).getText().toString());

        Button add = page.findViewById(R.id.btn_collection_action);
        // Nothing is picked yet, so the add is refused with a toast.
        add.performClick();
        assertEquals("Pick at least one homework", ShadowToast.getTextOfLatestToast());

        check(page, 1);
        // The button's label carries the number of picked rows.
        assertEquals("Add (1)", add.getText().toString());
        add.performClick();
        JobHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView sets = dialog.findViewById(R.id.recycler_view);
        // The dialog's list is laid out as well, so the holder at position 1 exists to be clicked.
        sets.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        sets.layout(0, 0, 900, 2000);
        sets.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.findViewById(R.id.tv_que_ding).performClick();
        JobHost.settle();
        // Row 1 in this listing was w3, and it now belongs to the set chosen in the dialog.
        assertEquals("c1", Server.table("workcells").get("w3").get("workcellCollectorId").getAsString());
        assertTrue(page.isFinishing());
        // After a successful add the page finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void homeworkAddedToAGivenSetLeavesOutWhatItHoldsAndATurnedDownSendCanBeRetried() {
        HostActivity host = JobHost.openJob("Homework: a clock-in set");
        // c1 starts with one homework, w4.
        assertEquals("Winter reading: 1 homework", JobHost.report(host));
        JobHost.tap(host.getWindow().getDecorView(), "Add homework to the set");
        // The set's page opens the picker for a result. The intent is kept so that result can be
        // handed back later.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        CollectionHomeworkActivity page = start(started);
        // w4 is already in c1 and is left out, which leaves three rows with Daily scales first.
        assertEquals(3, grid(page).getAdapter().getItemCount());
        assertEquals("Daily scales", title(page, 0));

        check(page, 0);
        // Deleting the set on the server makes the next send fail. The hint shows and the button
        // stays enabled, so the user can retry.
        Server.table("clockInSets").delete("c1");
        page.<Button>findViewById(R.id.btn_collection_action).performClick();
        JobHost.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_stage_hint).getVisibility());
        assertTrue(page.findViewById(R.id.btn_collection_action).isEnabled());

        // This puts c1 back, with a w1 row the retried send can update.
        Server.load("{'account': {'userId': 't1'}, 'clockInSets': [{'workcellCollectorId': 'c1', 'title': 'Winter reading'}],"
                + " 'workcells': [{'workcellId': 'w1', 'pubWorkcellType': 'workcell'}]}");
        page.<Button>findViewById(R.id.btn_collection_action).performClick();
        JobHost.settle();
        assertEquals("c1", Server.table("workcells").get("w1").get("workcellCollectorId").getAsString());
        // The picker's result code goes back to the set's page, which then counts its homework
        // again.
        shadowOf(host).receiveResult(started, shadowOf(page).getResultCode(), null);
        JobHost.settle();
        // the set's page hears the result and counts the homework again
        assertEquals("Winter reading: 1 homework", JobHost.report(host));
    }

    @Test
    public void theSetPageAddsTheTeachersOwnHomeworkToTheSetAndCountsItWhenShownAgain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        JobHost.tap(launcher.getWindow().getDecorView(), "Homework: a clock-in set");
        // The controller is kept so the set's page can be paused and resumed later.
        ActivityController<HostActivity> setPage = Robolectric.buildActivity(HostActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        HostActivity host = setPage.get();
        JobHost.settle();
        JobHost.tap(host.getWindow().getDecorView(), "Add my homework");
        CollectionHomeworkActivity page = start(shadowOf(host).getNextStartedActivity());
        // Two rows are t1's own homework not yet in c1: w1 and w3.
        assertEquals(2, grid(page).getAdapter().getItemCount());
        check(page, 1);
        page.<Button>findViewById(R.id.btn_collection_action).performClick();
        JobHost.settle();
        assertEquals("c1", Server.table("workcells").get("w3").get("workcellCollectorId").getAsString());
        assertTrue(page.isFinishing());
        // Showing the page again makes it recount, and c1 now holds w4 and w3.
        setPage.pause().resume();
        JobHost.settle();
        assertEquals("Winter reading: 2 homework", JobHost.report(host));
    }

    @Test
    public void personalPickKeepsToTheGradeAndStatusItWasOpenedWith() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // startPersonal is a Kotlin companion method called from Java. It passes grade G3 and
        // publish status, among other arguments.
        CollectionHomeworkActivity.Companion.startPersonal(host, "G3", "Lv2", null, ePubTempStatus.publish, null);
        CollectionHomeworkActivity page = start(shadowOf(host).getNextStartedActivity());
        // w5 is also a published G3 homework, but it belongs to t2 and does not appear.
        assertEquals(1, grid(page).getAdapter().getItemCount());
        assertEquals("Daily scales", title(page, 0));
        assertEquals("Grade: G3", ((TextView) page.findViewById(R.id.tv_option_grade)).getText().toString());
        assertEquals("Duration: any", ((TextView) page.findViewById(R.id.tv_option_duration)).getText().toString());
    }
}
