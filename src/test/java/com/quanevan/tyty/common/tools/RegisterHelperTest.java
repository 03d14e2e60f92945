/*
 * Fills the "Register by mobile" form field by field, taps the register button, and then checks
 * the toast, the job's report line and the users table. open() seeds institution i1, with invite
 * code RIVER1 and its two code-registration settings, and user s1, who already holds 13800000001.
 * @Before opens with code registration on and review off, and individual tests reopen with other
 * settings. Bad input is refused on the form, so no user row is added.
 */
package com.quanevan.tyty.common.tools;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class RegisterHelperTest {
    /**
     * Replaced on each open(), so register() always fills the form opened last.
     */
    private HostActivity host;

    @Before
    public void openForm() {
        // Code registration on and review off.
        open("true", "false");
    }

    /** The institution of code RIVER1 with its code-registration settings, and the register form. */
    private void open(String codeRegistration, String review) {
        // The two arguments are pasted into the JSON as bare literals, so they must be "true" or
        // "false".
        seed("{\"institutions\":[{\"id\":\"i1\",\"inviteCode\":\"RIVER1\",\"instExtendConfig\":{\"hasOpenCodeRegistration\":"
                + codeRegistration + ",\"enableCodeRegistrationReview\":" + review + "}}],"
                + "\"users\":[{\"userId\":\"s1\",\"mobile\":\"13800000001\"}]}");
        host = openJob("Register by mobile");
    }

    private void register(String mobile, String password, String confirm) {
        ((EditText) host.findViewById(R.id.register_mobile)).setText(mobile);
        ((EditText) host.findViewById(R.id.register_password)).setText(password);
        ((EditText) host.findViewById(R.id.register_confirm)).setText(confirm);
        ((EditText) host.findViewById(R.id.register_invite)).setText("RIVER1");
        ((EditText) host.findViewById(R.id.register_nickname)).setText("Dora");
        // The invite code and nickname are the same in every call; only the number and the two
        // passwords vary.
        tap(host.getWindow().getDecorView(), R.id.register_button);
    }

    @Test
    public void registerJob() {
        // A new number with matching six-letter passwords registers: the row gets the nickname and
        // the institution behind RIVER1.
        register("13900000002", "piano88", "piano88");
        assertEquals("Registered", report(host));
        assertEquals("Registration succeeded", ShadowToast.getTextOfLatestToast());
        JsonObject user = Server.table("users").rows().where("mobile", "13900000002").list.get(0);
        assertEquals("Dora", user.get("nickname").getAsString());
        assertEquals("i1", user.get("institutionId").getAsString());
    }

    @Test
    public void codeRegistrationFollowsTheInstitutionsSettings() {
        // With code registration off the request is refused and no row is written.
        open("false", "false");
        register("13900000002", "piano88", "piano88");
        assertEquals("Not registered", report(host));
        assertEquals(0, Server.table("users").rows().where("mobile", "13900000002").size());

        // With review on the user is still registered, but the row waits for review.
        open("true", "true");
        register("13900000002", "piano88", "piano88");
        assertEquals("Registered", report(host));
        assertEquals("waiting", Server.table("users").rows().where("mobile", "13900000002").list.get(0).get("reviewStatus").getAsString());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // A ten-digit number, a three-letter password and two differing passwords are each refused
        // with their own toast; the table still holds only s1.
        register("2390000000", "piano88", "piano88");
        assertEquals("Please enter a correct phone number", ShadowToast.getTextOfLatestToast());
        register("13900000002", "pia", "pia");
        assertEquals("The password must be 6 to 20 letters or digits", ShadowToast.getTextOfLatestToast());
        register("13900000002", "piano88", "piano99");
        assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());
        assertEquals("Not registered", report(host));
        assertEquals(1, Server.table("users").rows().size());
    }

    @Test
    public void aTakenNumberIsToldInADialogAndFinishesOnConfirm() {
        // s1's number is taken: a dialog names it, and the report stays empty until the dialog is
        // confirmed.
        register("13800000001", "piano88", "piano88");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(dialog.getWindow().getDecorView(),
                "The number 13800000001 already has an account; sign in with it"));
        assertEquals("", report(host));
        tap(dialog.getWindow().getDecorView(), "Got it");
        assertEquals("Not registered", report(host));
    }
}
