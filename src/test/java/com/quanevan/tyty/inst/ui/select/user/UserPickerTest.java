/*
 * Tests the user picker in three entry jobs: choosing a friend or teacher, choosing a student to
 * buy a course for, and buying a lesson card for a student. DATA is a format string whose one
 * placeholder switches the institution's friend feature, so each test seeds it with true or false
 * before opening its job. The buy path chains activities. Picking a student finishes the picker
 * and starts the card picker, and the card pick starts the deal screen with the student and card
 * as extras.
 */
package com.quanevan.tyty.inst.ui.select.user;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;
import com.quanevan.tyty.inst.ui.group.lesson_card.SelectLessonCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPickerTest {
    /**
     * The single %s takes true or false for the friend feature; t1's only friend is s1, and s9
     * sits in institution i2.
     */
    private static final String DATA = "{\"account\":{\"userId\":\"t1\"},"
            + "\"institutions\":[{\"id\":\"i1\",\"title\":\"School\",\"features\":{\"friend\":%s}}],"
            + "\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\",\"friendIds\":[\"s1\"]},"
            + "{\"userId\":\"t2\",\"nickname\":\"Mr Zhang\",\"role\":\"groupTeacher\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"role\":\"groupMember\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s2\",\"nickname\":\"Ben\",\"role\":\"groupMember\",\"institutionId\":\"i1\"},"
            + "{\"userId\":\"s9\",\"nickname\":\"Other\",\"role\":\"groupMember\",\"institutionId\":\"i2\"}],"
            + "\"courseCards\":[{\"courseCardId\":\"cc1\",\"title\":\"20-lesson piano card\",\"cardType\":1,\"status\":1}]}";

    @Test
    public void pickAFriendOrATeacher() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Choose a friend or teacher");
        Activity picker = started(host);
        View root = picker.getWindow().getDecorView();
        // The Friends tab shows first and lists only t1's friend.
        assertEquals(List.of("Amy"), cells(picker, R.id.user_grid_name));
        tap(root, "Teachers");
        // The Teachers tab lists the groupAdmin and groupTeacher users of i1, t1 included.
        assertEquals(List.of("Ms Li", "Mr Zhang"), cells(picker, R.id.user_grid_name));
        pick(picker, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Mr Zhang", report(host));
    }

    @Test
    public void friendsTabOnlyWithTheFriendsFeature() {
        seed(String.format(DATA, "false"));
        Activity picker = started(openJob("Choose a friend or teacher"));
        View root = picker.getWindow().getDecorView();
        // With the feature off there is no Friends tab, and the picker opens straight on the
        // teachers.
        assertNull(findByText(root, "Friends"));
        assertEquals(List.of("Ms Li", "Mr Zhang"), cells(picker, R.id.user_grid_name));
    }

    @Test
    public void pickAStudentBySearch() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Choose a student to buy a course for");
        Activity picker = started(host);
        View root = picker.getWindow().getDecorView();
        // This job lists only i1's groupMember users, leaving out s9 of i2 and both teachers.
        assertEquals(List.of("Amy", "Ben"), cells(picker, R.id.user_grid_name));
        tap(root, "Search");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("be");
        // The query is typed into the dialog's input field and applied by its OK button, which
        // filters the student cells.
        tap(dialog, R.id.input_ok_btn);
        assertEquals(List.of("Ben"), cells(picker, R.id.user_grid_name));
        // the search button now cancels the search
        tap(root, "Cancel");
        // Cancelling restores the full student list, and the pick after it returns the student at
        // that cell.
        assertEquals(List.of("Amy", "Ben"), cells(picker, R.id.user_grid_name));
        pick(picker, 1);
        returnResult(host, picker);
        assertEquals("Chosen: Ben", report(host));
    }

    @Test
    public void buyPathOpensTheLessonCardsForTheStudent() {
        seed(String.format(DATA, "true"));
        HostActivity host = openJob("Buy a lesson card for a student");
        Activity picker = started(host);
        pick(picker, 0);
        // In this path a single pick finishes the picker, which starts the card activity instead
        // of only returning a result.
        assertTrue(picker.isFinishing());
        Intent cards = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectLessonCardActivity.class.getName(), cards.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the card picker is built
        // by hand from the captured intent.
        Activity cardPicker = Robolectric.buildActivity(SelectLessonCardActivity.class, cards).setup().get();
        settle();
        View root = cardPicker.getWindow().getDecorView();
        // The card picker's title carries the student chosen in the previous step.
        assertNotNull(findByText(root, "Choose a course card: Amy"));
        assertNotNull(findByText(root, "20-lesson piano card"));
        pick(cardPicker, 0);
        Intent deal = shadowOf(cardPicker).getNextStartedActivity();
        assertEquals(CourseDealActivity.class.getName(), deal.getComponent().getClassName());
        // The deal screen receives a string list extra named handed, naming the student and then
        // the card.
        assertEquals(List.of("Student: Amy", "Card: 20-lesson piano card"), deal.getStringArrayListExtra("handed"));
    }
}
