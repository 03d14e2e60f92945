/*
 * Robolectric tests for the personal-info job, run against a seeded fake server. Each test seeds a
 * user record and opens the job in a HostActivity. It taps a row to bring up that row's editor
 * dialog, types or picks a value, and saves. It then checks both the text on the page and the s1
 * row stored in the server's users table. The helpers open the page with a chosen institution
 * feature set, read a TextView, reach the newest dialog's root view and fetch s1's stored record.
 */
package app.profile;

import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import constants.ShareConstants;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditorTest {
    /**
     * A JSON fragment with no outer braces, so it can be spliced into a larger seed document. The
     * account points at s1, and s1 belongs to institution i1 with gender "1", a mobile, a school
     * and address parts. It has no city.
     */
    private static final String USER = "\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\",\"institutionId\":\"i1\","
            + "\"nickname\":\"Amy\",\"gender\":\"1\",\"mobile\":\"12345\",\"school\":\"Hill School\","
            + "\"province\":\"Zhejiang\",\"district\":\"Xihu\",\"receiveAddress\":\"2 Lake Road\"}]";

    private HostActivity open(String features) {
        // The features string is inserted as raw JSON, so callers pass an object literal such as
        // "{}" or {"achievement":true}.
        seed("{" + USER + ",\"institutions\":[{\"id\":\"i1\",\"features\":" + features + "}]}");
        HostActivity host = JobHost.openJob("Personal info");
        // Opening is followed by settle before any view is read. The other tests keep this order
        // after actions that don't go through tap.
        settle();
        return host;
    }

    private static String text(HostActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static View dialogRoot() {
        // Only the most recently shown dialog is returned. Each tap that opens an editor replaces
        // it, so call this after the tap that opens the dialog.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static JsonObject record() {
        // Reads the fake server's users table directly, so assertions on it check what was saved
        // rather than what the page shows.
        return Server.table("users").get("s1");
    }

    @Test
    public void personalInfoJob() {
        HostActivity host = open("{\"achievement\":true}");
        assertEquals("Amy", text(host, R.id.tv_nick));
        assertEquals("Hill School", text(host, R.id.tv_school));
        tap(host.findViewById(R.id.rl_school), R.id.rl_school);
        // Follows the dialog's own order: tap the name label, fill the edit field, then press
        // save.
        tap(dialogRoot(), R.id.tv_name);
        ((EditText) dialogRoot().findViewById(R.id.edit_name)).setText("Lake School");
        tap(dialogRoot(), R.id.dialog_save_info_btn);
        assertEquals("Lake School", text(host, R.id.tv_school));
        // The same value has to appear both on the page and in the stored record for the save to
        // count.
        assertEquals("Lake School", record().get("school").getAsString());
    }

    @Test
    public void eachRowSavesThroughItsEditorAndShowsTheSavedValue() {
        HostActivity host = open("{\"achievement\":true}");
        View page = host.getWindow().getDecorView();

        // All rows are edited one after another on a single page. dialogRoot always refers to
        // whichever editor the latest tap opened.
        tap(page, R.id.rl_nj);
        ((EditText) dialogRoot().findViewById(R.id.input_et)).setText("Grade 3");
        tap(dialogRoot(), R.id.input_ok_btn);
        assertEquals("Grade 3", text(host, R.id.tv_nj));

        tap(page, R.id.rl_home);
        ((EditText) dialogRoot().findViewById(R.id.input_et)).setText("9 Pine Street");
        tap(dialogRoot(), R.id.input_ok_btn);
        assertEquals("9 Pine Street", record().get("homeAddress").getAsString());
        assertEquals("9 Pine Street", text(host, R.id.tv_home));

        tap(page, R.id.rl_sr);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June, and the row shows 2015-06-01.
        picker.updateDate(2015, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button is clicked directly rather than through tap, so settle is called
        // before the row is read.
        settle();
        assertEquals("2015-06-01", text(host, R.id.tv_sr));

        tap(page, R.id.rl_address);
        ((EditText) dialogRoot().findViewById(R.id.etDetailAddress)).setText("3 Bay Road");
        tap(dialogRoot(), R.id.dialog_save_info_btn);
        // The parts are joined with "-", and the seed's missing city shows as a single space:
        // Zhejiang, " ", Xihu and the new detail give "Zhejiang- -Xihu-3 Bay Road".
        assertEquals("Zhejiang- -Xihu-3 Bay Road", text(host, R.id.tv_address));

        // Choosing male stores gender "0" in place of the seeded "1". It also disables the chosen
        // option while the other stays enabled.
        tap(page, R.id.ll_nan);
        assertEquals("0", record().get("gender").getAsString());
        assertFalse(host.findViewById(R.id.ll_nan).isEnabled());
        assertTrue(host.findViewById(R.id.ll_nv).isEnabled());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The location setting is a comma-separated string whose second field, Hangzhou, is what
        // the city row shows. The location permissions are granted first.
        AppConfig.settings.location = "Zhejiang,Hangzhou,Xihu,30.25,120.16";
        tap(page, R.id.rl_city);
        assertEquals("Hangzhou", text(host, R.id.tv_city));
    }

    @Test
    public void shownValuesFollowTheFeaturesAndChecks() {
        HostActivity host = open("{}");
        // With an empty feature set, the mobile and address rows read Not set even though USER
        // holds values for both.
        assertEquals("Not set", text(host, R.id.tv_mobile));
        assertEquals("Not set", text(host, R.id.tv_address));
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_update).getVisibility());

        // Reseeds with an 11-digit mobile, a dress with a head pendant and the dress feature
        // switched on. The page that is already open is not reopened.
        seed("{" + USER.replace("\"mobile\":\"12345\"", "\"mobile\":\"13912345678\",\"dress\":{\"headPendant\":\"crown.png\"}")
                + ",\"institutions\":[{\"id\":\"i1\",\"features\":{\"dress\":true}}]}");
        // Posting PHOTO_UPDATED makes the open page swap the plain update icon for the dressed
        // one.
        AppConfig.services.eventBus.post(ShareConstants.PHOTO_UPDATED, null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.iv_update_have_dress).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.iv_update).getVisibility());
    }

    @Test
    public void aRefusedSaveKeepsTheShownValue() {
        HostActivity host = open("{}");
        tap(host.getWindow().getDecorView(), R.id.rl_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), R.id.tv_nick_name);
        ((EditText) dialog.findViewById(R.id.edit_nickname)).setText("Amy");
        // Replaces the server data with an empty users table, so the save finds no s1 row and is
        // refused.
        Server.load("{\"users\":[]}");
        tap(dialog.getWindow().getDecorView(), R.id.dialog_save_info_btn);
        // A refused save leaves the dialog showing, raises a toast starting "Saving the profile
        // failed" and leaves the page's nickname as it was.
        assertTrue(dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saving the profile failed"));
        assertEquals("Amy", text(host, R.id.tv_nick));
    }
}
