/*
 * Tests the member and teacher lists of class g1 on a tall h2000dp screen. DATA seeds institution
 * i1 with admin t1, teachers t2 for g1 and t3 for g2, and four g1 members. Of those members, Ben
 * is an unactivated audition user, Demo is a sample account and Amy alone holds 4 hours on g1's
 * course. It also seeds an empty second class, g2. Each test opens the list job on its own seed,
 * finds rows through their UserCell tags, reaches menus through the latest popup window and
 * dialogs through ShadowDialog, and then checks stored results in the server tables directly.
 */
package com.quanevan.tyty.inst.ui.group;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.group.list.GroupListActivityNew;
import com.quanevan.tyty.inst.ui.manage.AddStudentToInstActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.profile.JobHost;
import backend.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupUserListTest {
    /**
     * The class limit studentMaxCount is stored as the string '30', and addingFollowsTheClassLimit
     * overwrites it in the table.
     */
    private static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Sunrise'}],"
                + " 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 't2', 'nickname': 'Mr Zhang', 'role': 'groupTeacher', 'institutionId': 'i1'},"
                + " {'userId': 't3', 'nickname': 'Ms Wu', 'role': 'groupTeacher', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'username': 'amy', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1', 'userType': 'member', 'isvalidate': true},"
                + " {'userId': 's2', 'username': 'ben', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1', 'userType': 'audition', 'isvalidate': false},"
                + " {'userId': 's4', 'username': 'demo', 'nickname': 'Demo', 'role': 'groupMember', 'institutionId': 'i1', 'userType': 'member', 'isvalidate': true, 'sample': true},"
                + " {'userId': 's5', 'username': 'dan', 'nickname': 'Dan', 'role': 'groupMember', 'institutionId': 'i1', 'userType': 'member', 'isvalidate': true}],"
                + " 'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't2', 'memberIds': ['s1', 's2', 's4', 's5'], 'studentMaxCount': '30'},"
                + " {'id': 'g2', 'title': 'English reading A', 'teacherId': 't3', 'memberIds': []}],"
                + " 'courses': [{'id': 'k1', 'title': 'Piano term 1', 'groupId': 'g1'}],"
                + " 'courseOrders': [{'id': 'co1', 'userId': 's1', 'courseId': 'k1', 'rollinAvailable': 4}]}";

    @Before
    public void data() {
        // Reseeds before every test, so changes to the tables never carry over; one test reseeds
        // again with another account.
        seed(DATA);
    }

    private static View root(HostActivity host) {
        return host.getWindow().getDecorView();
    }

    /** The names the list shows, in order. */
    private static List<String> names(HostActivity host) {
        ListView list = findList(root(host));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row view's tag holds its UserCell, and the name is read from that cell as
            // displayed.
            names.add(((UserCell) list.getChildAt(i).getTag()).nameText.getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null; popups and
     * dialogs are not under the page's decor view, so only the page's list can be found.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void check(HostActivity host, String name) {
        View row = findByText(root(host), name);
        while (!(row.getTag() instanceof UserCell)) row = (View) row.getParent();
        ((UserCell) row.getTag()).checkBox.performClick();
        settle();
    }

    /** Taps the view with that text, which the user must see. */
    private static void press(HostActivity host, String text) {
        View view = findByText(root(host), text);
        // isShown also needs every ancestor visible, so a button that only shows in batch mode
        // fails here, with the text as the message.
        assertTrue(text, view.isShown());
        view.performClick();
        settle();
    }

    /** Opens the row menu of the user with that name and taps the action. */
    private static void rowMenu(HostActivity host, String name, String action) {
        View row = findByText(root(host), name);
        while (!(row.getTag() instanceof UserCell)) row = (View) row.getParent();
        ((UserCell) row.getTag()).moreButton.performClick();
        settle();
        // The row menu is the latest popup, whose content is a ListView of action strings compared
        // with equals.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (action.equals(menu.getItemAtPosition(i))) {
                // Clicks the child at index i, which matches position i while the menu is not
                // scrolled.
                menu.performItemClick(menu.getChildAt(i), i, 0);
                settle();
                return;
            }
        }
        // Fails with the action and the user's name when the menu has no such action.
        throw new AssertionError("No " + action + " in the menu of " + name);
    }

    private static String subMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mdialog_message_tv_2)).getText().toString();
    }

    /** Taps the button of the dialog shown last. */
    private static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findByText(dialog.getWindow().getDecorView(), text).performClick();
        settle();
    }

    private static List<String> memberIds(String groupId) {
        List<String> ids = new ArrayList<>();
        // The stored memberIds array is read in order, so assertions can compare whole lists.
        for (com.google.gson.JsonElement id : Server.table("groups").require(groupId).getAsJsonArray("memberIds")) ids.add(id.getAsString());
        return ids;
    }

    @Test
    public void membersAreListedCountedAndSearched() {
        HostActivity host = openJob("Class members");
        // Rows follow the seed order. In use counts the three activated members Amy, Demo and Dan,
        // and the inactive count of 1 is Ben.
        assertEquals(List.of("Amy", "Ben", "Demo", "Dan"), names(host));
        assertEquals("3", ((TextView) host.findViewById(R.id.class_user_in_use)).getText().toString());
        assertEquals("1", ((TextView) host.findViewById(R.id.class_user_in_active)).getText().toString());

        press(host, "Search");
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.input_et)).setText("da");
        search.findViewById(R.id.input_ok_btn).performClick();
        settle();
        // The search text da matches only Dan.
        assertEquals(List.of("Dan"), names(host));
    }

    @Test
    public void teachersAreListedWithTheirRoles() {
        HostActivity host = openJob("Class teachers");
        // The admin and g1's teacher are listed; Ms Wu teaches g2 and is not.
        assertEquals(List.of("Ms Li", "Mr Zhang"), names(host));
        UserCell admin = (UserCell) findList(root(host)).getChildAt(0).getTag();
        UserCell teacher = (UserCell) findList(root(host)).getChildAt(1).getTag();
        assertEquals("Admin", admin.roleText.getText().toString());
        assertEquals("Teacher", teacher.roleText.getText().toString());
        assertEquals(View.GONE, admin.tagText.getVisibility());
        // Only g1's teacherId gets the main-teacher tag; the admin row hides its tag.
        assertEquals("Main teacher", teacher.tagText.getText().toString());
        assertEquals(View.VISIBLE, teacher.tagText.getVisibility());
    }

    @Test
    public void selectAllSkipsTheSampleAccountAndDeleteAsksFirst() {
        HostActivity host = openJob("Class members");
        press(host, "Batch");
        host.findViewById(R.id.cb_all).performClick();
        settle();
        press(host, "Delete");
        tapDialog("Delete");
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Select all leaves out the sample account s4, so s4 is the only member left in g1 and in
        // the list.
        assertEquals(List.of("s4"), memberIds("g1"));
        assertNull(Server.table("users").get("s1"));
        assertEquals(List.of("Demo"), names(host));
    }

    @Test
    public void batchActionsWithNobodyChosenAreRefused() {
        HostActivity host = openJob("Class members");
        press(host, "Batch");
        for (String action : new String[]{"Delete", "Remove from class", "Change class", "Reward points"}) {
            // The toast is reset before each action, so an earlier toast cannot satisfy the next
            // assertion.
            ShadowToast.reset();
            press(host, action);
            assertEquals(action, "Select users first", ShadowToast.getTextOfLatestToast());
        }
        // All four members are still in g1 after every refusal.
        assertEquals(4, memberIds("g1").size());
    }

    @Test
    public void removingFromTheClassListsThoseWithHoursLeft() {
        HostActivity host = openJob("Class members");
        press(host, "Batch");
        check(host, "Amy");
        check(host, "Dan");
        press(host, "Remove from class");
        tapDialog("Remove");
        Dialog failed = ShadowDialog.getLatestDialog();
        // Amy's 4 hours keep her in the class, so only Dan is removed, and the failure dialog
        // counts 1 user and names the course.
        assertNotNull(findByText(failed.getWindow().getDecorView(), "1 users could not be removed"));
        assertTrue(((TextView) failed.findViewById(R.id.mdialog_message_tv)).getText().toString().startsWith("Piano term 1：hours left are not 0"));
        assertEquals(List.of("s1", "s2", "s4"), memberIds("g1"));
    }

    @Test
    public void changingClassMovesTheChosenToThePickedClass() {
        HostActivity host = openJob("Class members");
        press(host, "Batch");
        check(host, "Dan");
        press(host, "Change class");
        Intent started = shadowOf(host).getNextStartedActivity();
        GroupListActivityNew picker = Robolectric.buildActivity(GroupListActivityNew.class, started).setup().get();
        settle();
        // The class picker leaves out g1, the current class, and hides its no-other-class hint
        // because g2 exists.
        assertNull(findByText(picker.getWindow().getDecorView(), "Piano beginners"));
        assertFalse(findByText(picker.getWindow().getDecorView(), "There is no other class to move to").isShown());
        View row = findByText(picker.getWindow().getDecorView(), "English reading A");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle();
        // Picking g2 closes the picker after moving s5 from g1 to g2.
        assertTrue(picker.isFinishing());
        assertEquals(List.of("s5"), memberIds("g2"));
        assertFalse(memberIds("g1").contains("s5"));
    }

    @Test
    public void pointsGoOnlyToActivatedStudents() {
        HostActivity host = openJob("Class members");
        press(host, "Batch");
        check(host, "Ben");
        press(host, "Reward points");
        // Ben alone is refused because he is not activated.
        assertEquals("The student is not activated", ShadowToast.getTextOfLatestToast());
        // Unchecks Ben and checks Dan, so the 5 points go to Dan alone, stored as achieve.star.
        check(host, "Ben");
        check(host, "Dan");
        press(host, "Reward points");
        Dialog points = ShadowDialog.getLatestDialog();
        ((EditText) points.findViewById(R.id.input_et)).setText("5");
        points.findViewById(R.id.input_ok_btn).performClick();
        settle();
        JsonObject dan = Server.table("users").require("s5");
        assertEquals(5, dan.getAsJsonObject("achieve").get("star").getAsInt());
    }

    @Test
    public void addingFollowsTheClassLimit() {
        // A limit of 4 equals the four members g1 already has, so Add is refused.
        Server.table("groups").require("g1").addProperty("studentMaxCount", "4");
        HostActivity host = openJob("Class members");
        press(host, "Add");
        assertEquals("The class is full", ShadowToast.getTextOfLatestToast());

        // A class without a limit takes more students.
        ShadowToast.reset();
        Server.table("groups").require("g1").remove("studentMaxCount");
        host = openJob("Class members");
        press(host, "Add");
        // Without a limit, no toast appears; Add opens a menu whose first item starts the screen
        // for adding a student.
        assertNull(ShadowToast.getTextOfLatestToast());
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        settle();
        assertEquals(AddStudentToInstActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingOneStudentWarnsOfTheHoursLeft() {
        HostActivity host = openJob("Class members");
        rowMenu(host, "Amy", "Delete");
        JobHost.await(() -> ShadowDialog.getLatestDialog() != null);
        // Amy holds hours, so the delete dialog warns that they will be set to zero.
        assertEquals("Hours and course cards left will be “set to zero”", subMessage());
        tapDialog("Cancel");
        rowMenu(host, "Dan", "Delete");
        // Waits until the latest dialog's second line reads the plain warning shown for Dan, who
        // has no hours.
        JobHost.await(() -> subMessage().equals("This cannot be undone."));
        assertEquals("This cannot be undone.", subMessage());
        tapDialog("Delete");
        assertNull(Server.table("users").get("s5"));
        assertEquals(List.of("Amy", "Ben", "Demo"), names(host));
    }

    @Test
    public void removingOneStudentWithHoursLeftSaysWhy() {
        HostActivity host = openJob("Class members");
        rowMenu(host, "Amy", "Remove from class");
        tapDialog("Remove");
        // Removing one student names the course that still holds hours, and Amy stays in g1.
        assertEquals("Piano term 1: hours left", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mdialog_message_tv)).getText().toString());
        assertTrue(memberIds("g1").contains("s1"));
    }

    @Test
    public void filtersNarrowTheList() {
        HostActivity host = openJob("Class members");
        press(host, "State ▾");
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The fourth state filter leaves only Ben, and the filter button keeps its State ▾ label.
        menu.performItemClick(menu.getChildAt(3), 3, 0);
        settle();
        assertEquals(List.of("Ben"), names(host));
        assertNotNull(findByText(root(host), "State ▾"));
    }

    @Test
    public void aRemarkNameIsSaved() {
        HostActivity host = openJob("Class members");
        rowMenu(host, "Dan", "Change remark name");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText(" Danny ");
        input.findViewById(R.id.input_ok_btn).performClick();
        settle();
        // Surrounding spaces are trimmed: " Danny " is stored as Danny in nicknameNote and shown
        // in the list.
        assertEquals("Danny", Server.table("users").require("s5").get("nicknameNote").getAsString());
        assertNotNull(findByText(root(host), "Danny"));
    }

    @Test
    public void aTeacherGivesPointsOnlyToActivatedStudentsOfTheirOwn() {
        // Switches the account to t3, who teaches g2, not g1.
        seed(DATA.replace("'account': {'userId': 't1'}", "'account': {'userId': 't3'}"));
        HostActivity host = openJob("Class members");
        rowMenu(host, "Ben", "Reward points");
        // Ben is refused as not activated rather than as another teacher's student, so activation
        // is checked first.
        assertEquals("The student is not activated", ShadowToast.getTextOfLatestToast());
        rowMenu(host, "Dan", "Reward points");
        // Dan is activated, but he is in g1, so t3 is refused on ownership.
        assertEquals("You can only give points to your own students", ShadowToast.getTextOfLatestToast());
    }
}
