/*
 * Drives the add-staff form, reached from the launcher's Add staff entry or from startEditStaff
 * for an existing user. The tests cover the account check run on leaving the field, the nickname
 * derived from the account, role choice, picking a class in SelectMyClassActivity, and the rows
 * saved to users and groups. The seed holds admin t1 of institution Sunrise, teacher t2 (zhang),
 * and class g1 with no members. follow and launch turn started intents into live activities, and
 * account types an account and triggers its check.
 */
package com.quanevan.tyty.inst.ui.manage;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddStaffToInstTest {
    @Before
    public void data() {
        seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Sunrise'}],"
                + " 'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 't2', 'username': 'zhang', 'nickname': 'Zhang', 'gender': '0', 'birthday': '', 'role': 'groupTeacher', 'institutionId': 'i1'}],"
                + " 'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': []}]}");
    }

    /**
     * Takes the next intent started by from, asserts that it targets type, builds that activity
     * from the intent and settles. Each call consumes one queued intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return screen;
    }

    /**
     * Opens the launcher and taps Add staff to reach a live form.
     */
    private static AddStaffToInstActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Add staff").performClick();
        return follow(launcher, AddStaffToInstActivity.class);
    }

    /**
     * Typing and then moving focus to the nickname field is what runs the account check; settle
     * lets its result reach the form.
     */
    private static void account(AddStaffToInstActivity screen, String account) {
        EditText field = screen.findViewById(R.id.ed_account_number);
        field.requestFocus();
        field.setText(account);
        screen.findViewById(R.id.ed_user_nickname).requestFocus();
        settle();
    }

    @Test
    public void aNewAccountIsAddedAsHeadTeacherOfThePickedClass() {
        AddStaffToInstActivity screen = launch();
        account(screen, "13900000777");
        // The nickname is the institution title plus the last six digits of the account: Sunrise +
        // 000777 gives Sunrise000777.
        assertEquals("Sunrise000777", ((EditText) screen.findViewById(R.id.ed_user_nickname)).getText().toString());
        screen.findViewById(R.id.user_role_teacher_charge).performClick();
        findByText(screen.getWindow().getDecorView(), "+ Class").performClick();
        // + Class starts the class picker. Clicking the Piano beginners row through its ListView
        // picks g1 and finishes the picker.
        SelectMyClassActivity picker = follow(screen, SelectMyClassActivity.class);
        View row = findByText(picker.getWindow().getDecorView(), "Piano beginners");
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle();
        assertTrue(picker.isFinishing());
        findByText(screen.getWindow().getDecorView(), "Piano beginners ✕");
        findByText(screen.getWindow().getDecorView(), "Done").performClick();
        settle();
        // A head teacher with a class is saved with role groupHeadTeacher in i1, and g1's
        // headTeacherId is set to the new user's id.
        JsonObject user = Server.table("users").rows().where("username", "13900000777").list.get(0);
        assertEquals("groupHeadTeacher", user.get("role").getAsString());
        assertEquals("i1", user.get("institutionId").getAsString());
        assertEquals(user.get("userId"), Server.table("groups").require("g1").get("headTeacherId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyAccountIsRefusedAndDoneAndNextOpensTheFormAgain() {
        AddStaffToInstActivity screen = launch();
        // An empty account is refused with a toast.
        findByText(screen.getWindow().getDecorView(), "Done, add the next").performClick();
        settle();
        assertEquals("The staff account cannot be empty", ShadowToast.getTextOfLatestToast());
        account(screen, "wang");
        findByText(screen.getWindow().getDecorView(), "Done, add the next").performClick();
        settle();
        // No role was tapped, and the user is saved as groupTeacher. The form finishes and starts
        // a new add-staff form.
        assertEquals("groupTeacher", Server.table("users").rows().where("username", "wang").list.get(0).get("role").getAsString());
        assertTrue(screen.isFinishing());
        assertEquals(AddStaffToInstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEditOfTheRoleOnlySavesTheRoleAndAnUnchangedEditJustCloses() {
        // The edited staff mirrors the seeded t2 row field by field.
        SUser staff = new SUser();
        staff.userId = "t2";
        staff.username = "zhang";
        staff.nickname = "Zhang";
        staff.gender = "0";
        staff.birthday = "";
        staff.role = com.quanevan.service.social.model.eGroupRole.groupTeacher;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AddStaffToInstActivity.Companion.startEditStaff(launcher, staff);
        AddStaffToInstActivity screen = follow(launcher, AddStaffToInstActivity.class);
        // Done with nothing changed just finishes the form, and t2 keeps groupTeacher.
        findByText(screen.getWindow().getDecorView(), "Done").performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals("groupTeacher", Server.table("users").require("t2").get("role").getAsString());

        AddStaffToInstActivity.Companion.startEditStaff(launcher, staff);
        screen = follow(launcher, AddStaffToInstActivity.class);
        // Choosing user_role_jiaowu_charge saves t2 with role groupEducator.
        screen.findViewById(R.id.user_role_jiaowu_charge).performClick();
        findByText(screen.getWindow().getDecorView(), "Done").performClick();
        settle();
        assertEquals("groupEducator", Server.table("users").require("t2").get("role").getAsString());
        assertTrue(screen.isFinishing());
    }
}
