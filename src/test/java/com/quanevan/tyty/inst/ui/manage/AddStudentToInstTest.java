/*
 * Drives the add-student form and checks the users rows it saves and the messages it gives for bad
 * input. setUp seeds the data and opens the form from the launcher's Add a student entry. The
 * account helper types an account and then leaves the field, and done taps Done and settles. Tests
 * call account before done, because the derived nickname and the inline error appear only after
 * that check. The last test instead reaches the form from the Class members job and chains two
 * forms with Done, add the next.
 */
package com.quanevan.tyty.inst.ui.manage;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class AddStudentToInstTest {
    /**
     * The form under test; the last test reassigns it as each new form opens, so account and done
     * act on the latest form.
     */
    private AddStudentToInstActivity screen;

    @Before
    public void open() {
        // lily is already a groupMember of i1 and is used for the duplicate-student message.
        seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Sunrise'}],"
                + " 'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'username': 'lily', 'nickname': 'Lily', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + " 'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': []}]}");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Add a student").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        screen = Robolectric.buildActivity(AddStudentToInstActivity.class, started).setup().get();
        settle();
    }

    /** Types the account and leaves the field, which checks it with the server. */
    private void account(String account) {
        EditText field = screen.findViewById(R.id.ed_account_number);
        field.requestFocus();
        field.setText(account);
        screen.findViewById(R.id.ed_user_nickname).requestFocus();
        settle();
    }

    private void done() {
        findByText(screen.getWindow().getDecorView(), "Done").performClick();
        settle();
    }

    @Test
    public void aNewAccountIsAddedAsAStudentOfTheInstitution() {
        account("13900000123");
        // Sunrise plus the last six digits of 13900000123 gives Sunrise000123.
        assertEquals("Sunrise000123", ((TextView) screen.findViewById(R.id.ed_user_nickname)).getText().toString());
        // Tapping female stores gender as "1".
        screen.findViewById(R.id.layout_gender_female).performClick();
        done();
        JsonObject user = Server.table("users").rows().where("username", "13900000123").list.get(0);
        assertEquals("i1", user.get("institutionId").getAsString());
        assertEquals("groupMember", user.get("role").getAsString());
        assertEquals("Sunrise000123", user.get("nickname").getAsString());
        assertEquals("1", user.get("gender").getAsString());
        // Done finishes the form and starts a new AddStudentToInstActivity.
        assertTrue(screen.isFinishing());
        assertEquals(AddStudentToInstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAccountOrNicknameIsRefused() {
        // With nothing typed, the account is the field that gets refused.
        done();
        assertEquals("The student's account is empty", ShadowToast.getTextOfLatestToast());
        account("lucy");
        ((EditText) screen.findViewById(R.id.ed_user_nickname)).setText("");
        done();
        assertEquals("The student's nickname is empty", ShadowToast.getTextOfLatestToast());
        // Neither refusal writes a row for lucy.
        assertEquals(0, Server.table("users").rows().where("username", "lucy").size());
    }

    @Test
    public void aBadMobileOrAStudentOfTheInstitutionIsNotAdded() {
        // 12345678901 fails the mobile check, which is shown inline in tv_input_error_message.
        account("12345678901");
        TextView error = screen.findViewById(R.id.tv_input_error_message);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("The mobile number 12345678901 is not valid", error.getText().toString());
        ((EditText) screen.findViewById(R.id.ed_user_nickname)).setText("Tom");
        // Done repeats the same message as a toast, even with a nickname typed.
        done();
        assertEquals("The mobile number 12345678901 is not valid", ShadowToast.getTextOfLatestToast());
        // The account of an existing student of the institution gives a different inline message.
        account("lily");
        assertEquals("The account lily is already a student of the institution", error.getText().toString());
        assertEquals(0, Server.table("users").rows().where("username", "12345678901").size());
    }

    @Test
    public void aClassKeepsTheStudentsAddedOneAfterAnother() {
        HostActivity members = openJob("Class members");
        findByText(members.getWindow().getDecorView(), "Add").performClick();
        settle();
        // Add opens a popup menu, and its first item starts the add-student form for the class.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ActivityController<AddStudentToInstActivity> first = Robolectric.buildActivity(AddStudentToInstActivity.class, shadowOf(members).getNextStartedActivity()).setup();
        screen = first.get();
        account("13900000001");
        findByText(screen.getWindow().getDecorView(), "Done, add the next").performClick();
        settle();
        screen = Robolectric.buildActivity(AddStudentToInstActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // The first form is destroyed once the second is running.
        first.destroy();
        account("13900000002");
        done();
        // Both new users end up in g1's memberIds, so the class carries over from the first form
        // to the one it started.
        assertEquals(2, Server.table("groups").require("g1").getAsJsonArray("memberIds").size());
    }
}
