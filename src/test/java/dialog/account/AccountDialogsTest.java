/*
 * Robolectric tests for the account-type and add-courses dialogs, each opening a host activity
 * from the shared DATA fixture and checking dialog views, toasts, the host's report line and the
 * server's "users" table. The helpers share one pattern: an action that opens a dialog is followed
 * by dialog(), which the tests treat as the newest dialog, so a picker or student dialog must be
 * fetched right after the tap or row click that opens it. grants reads a user's "subjects" array
 * back from the server, and every grant is checked that way.
 */
package dialog.account;

import static com.quanevan.tyty.inst.app.jobs.AcctHost.DATA;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.dialog;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.open;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.report;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.tap;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {

    /**
     * The id must name a TextView in the dialog; if the view is missing, getText fails with a
     * NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens the picker through the view with that id and checks the rows given; returns the picker. */
    private static Dialog pick(Dialog dialog, int opener, int... rows) {
        // Tapping the opener first is what makes the following dialog() return the picker rather
        // than the dialog that holds the opener.
        tap(dialog, opener);
        Dialog picker = dialog();
        ListView list = picker.findViewById(R.id.lv_subjects);
        // Rows are clicked in the order given, with the row number as both position and id and no
        // item view; with no rows the picker is confirmed with nothing clicked.
        for (int row : rows) list.performItemClick(null, row, row);
        tap(picker, R.id.picker_confirm);
        return picker;
    }

    private static JsonArray grants(String userId) {
        JsonObject user = Server.table("users").get(userId);
        // A user without a "subjects" key counts as zero grants through a fresh empty array, so a
        // student who was never granted anything can be asserted with size 0.
        return user.has("subjects") ? user.getAsJsonArray("subjects") : new JsonArray();
    }

    private static Dialog openStudent(HostActivity host, int row) {
        ((ListView) host.findViewById(R.id.acct_list)).performItemClick(null, row, row);
        // Lets the work queued by the row click finish before the student's dialog is read.
        settle();
        return dialog();
    }

    @Test
    public void accountTypeReturnsTheChoice() {
        HostActivity host = open(DATA, "Account type");
        Dialog dialog = dialog();
        assertEquals("Ms Li", text(dialog, R.id.tv_selected_member));
        assertTrue(((CompoundButton) dialog.findViewById(R.id.radio_account_standard)).isChecked());
        tap(dialog, R.id.radio_account_family_school);
        tap(dialog, R.id.btn_confirm);
        assertEquals("Home-school account", report(host));
        assertFalse(dialog.isShowing());

        // opened again, it starts from the choice; cancel keeps it
        tap(host.getWindow().getDecorView(), "Edit");
        Dialog again = dialog();
        assertTrue(((CompoundButton) again.findViewById(R.id.radio_account_family_school)).isChecked());
        tap(again, R.id.radio_account_standard);
        tap(again, R.id.btn_cancel);
        assertEquals("Home-school account", report(host));
    }

    @Test
    public void addCoursesToOneStudent() {
        HostActivity host = open(DATA, "Add courses to a student");
        ListView students = host.findViewById(R.id.acct_list);
        assertEquals(2, students.getCount());
        assertEquals("Amy: Piano", students.getItemAtPosition(0));
        Dialog dialog = openStudent(host, 0);
        assertEquals("Add courses for Amy W", text(dialog, R.id.common_dialog_title));
        assertEquals("Amy W already has: [Piano]", text(dialog, R.id.tv_title));
        // Confirm stays disabled until a course has been picked.
        assertFalse(dialog.findViewById(R.id.dialog_sure).isEnabled());

        pick(dialog, R.id.add_subject_layout, 0);
        assertEquals("Reading", text(dialog, R.id.tv_subject));
        // Picking row 0 shows Reading as the chosen course and brings up the account-type section.
        assertTrue(dialog.findViewById(R.id.layout_account_type).isShown());
        tap(dialog, R.id.radio_account_family_school);
        tap(dialog, R.id.dialog_sure);

        JsonArray granted = grants("s1");
        // Amy keeps Piano at index 0 and gains Reading at index 1, stored with instId k2, the
        // home-school flag from the radio tapped above and timeType "end".
        assertEquals(2, granted.size());
        JsonObject reading = granted.get(1).getAsJsonObject();
        assertEquals("k2", reading.get("instId").getAsString());
        assertTrue(reading.get("ishomeschoolAccount").getAsBoolean());
        assertEquals("end", reading.get("timeType").getAsString());
        assertEquals("Courses granted: Amy", report(host));
        // The list row is rebuilt from the new grants, and the dialog closes.
        assertEquals("Amy: Piano, Reading", students.getItemAtPosition(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addCoursesToAllStudents() {
        HostActivity host = open(DATA, "Add courses to all students");
        tap(host.getWindow().getDecorView(), "Add courses to all");
        Dialog dialog = dialog();
        assertEquals("Add courses in batch", text(dialog, R.id.common_dialog_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        pick(dialog, R.id.layout_add_subject, 1, 2);
        tap(dialog, R.id.dialog_sure);
        // The two picked courses go to every listed student: s1 goes from 1 grant to 3, and s2
        // from 0 to 2.
        assertEquals(3, grants("s1").size());
        assertEquals(2, grants("s2").size());
        // a student of another institution is not offered, nor granted
        assertEquals(0, grants("s9").size());
        assertEquals("Ben: Reading, Drawing", ((ListView) host.findViewById(R.id.acct_list)).getItemAtPosition(1));
    }

    @Test
    public void onlyTheInstitutionsManagersGrantCourses() {
        // Turns the manager into a teacher by rewriting the role text in DATA; String.replace
        // changes every occurrence.
        HostActivity host = open(DATA.replace("'role': 'groupAdmin'", "'role': 'groupTeacher'"), "Add courses to a student");
        Dialog dialog = openStudent(host, 0);
        pick(dialog, R.id.add_subject_layout, 0);
        tap(dialog, R.id.dialog_sure);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Only the institution's managers"));
        // The refusal sends nothing, so s1 still holds only Piano.
        assertEquals(1, grants("s1").size());
    }

    @Test
    public void addCoursesChecks() {
        // Giving Amy the instIds k1, k2 and k3 leaves no course to offer her, so tapping the
        // picker opener only raises a toast.
        HostActivity host = open(DATA.replace("'subjects': [{'instId': 'k1'}]", "'subjects': [{'instId': 'k1'}, {'instId': 'k2'}, {'instId': 'k3'}]"),
                "Add courses to a student");
        Dialog dialog = openStudent(host, 0);
        tap(dialog, R.id.add_subject_layout);
        assertEquals("There are no courses to add", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // Ben: the first pick (Drawing, an attainment course) carries no account type
        dialog = openStudent(host, 1);
        pick(dialog, R.id.add_subject_layout, 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_account_type).getVisibility());
        // removing the only chip leaves nothing chosen: confirm asks for a course and sends nothing
        RecyclerView chips = dialog.findViewById(R.id.rv_subjects);
        // Clicking the first chip removes the only picked course; settle lets the adapter update
        // before its count is read.
        chips.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals(0, chips.getAdapter().getItemCount());
        // Confirming with no chips raises a toast, writes nothing for s2 and leaves the dialog
        // open.
        tap(dialog, R.id.dialog_sure);
        assertEquals("Please choose a course", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grants("s2").size());
        assertTrue(dialog.isShowing());
    }
}
