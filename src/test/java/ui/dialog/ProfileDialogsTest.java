package ui.dialog;

import static com.quanevan.tyty.inst.app.jobs.AcctHost.DATA;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.dialog;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.open;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.shown;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.tap;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogsTest {

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void editNicknameSavesAndShows() {
        HostActivity host = open(DATA, "Edit nickname");
        assertEquals("Ms Li", shown(host));
        Dialog dialog = dialog();
        tap(dialog, R.id.tv_nick_name);
        type(dialog, R.id.edit_nickname, " Lily ");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Lily", user("t1", "nickname"));
        assertEquals("Lily", shown(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        open(DATA, "Edit nickname");
        Dialog dialog = dialog();
        type(dialog, R.id.edit_nickname, "  ");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast());
        assertEquals("Ms Li", user("t1", "nickname"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void editSchoolSavesAndShows() {
        HostActivity host = open(DATA, "Edit school");
        Dialog dialog = dialog();
        assertEquals("No. 1 School", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        type(dialog, R.id.edit_name, "Hill School");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Hill School", user("t1", "school"));
        assertEquals("Hill School", shown(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptySchoolKeepsTheDialogOpen() {
        open(DATA, "Edit school");
        Dialog dialog = dialog();
        type(dialog, R.id.edit_name, "");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bindMobileWithTheSentCode() {
        HostActivity host = open(DATA, "Bind mobile");
        assertEquals("Not set", shown(host));
        Dialog dialog = dialog();
        type(dialog, R.id.input_bind_mobile, "13912345678");
        tap(dialog, R.id.get_verify_code_btn);
        TextView codeButton = dialog.findViewById(R.id.get_verify_code_btn);
        assertFalse(codeButton.isEnabled());
        String code = Server.table("smsCodes").get("13912345678").get("code").getAsString();
        type(dialog, R.id.input_bind_verify_code, code);
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("13912345678", user("t1", "mobile"));
        assertEquals("13912345678", shown(host));
        assertFalse(dialog.isShowing());
        // the code is used up by the binding
        assertNull(Server.table("smsCodes").get("13912345678"));
    }

    @Test
    public void bindMobileChecks() {
        open(DATA, "Bind mobile");
        Dialog dialog = dialog();
        type(dialog, R.id.input_bind_mobile, "1234");
        tap(dialog, R.id.get_verify_code_btn);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(Server.table("smsCodes").get("1234"));

        type(dialog, R.id.input_bind_mobile, "13912345678");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());

        tap(dialog, R.id.get_verify_code_btn);
        String code = Server.table("smsCodes").get("13912345678").get("code").getAsString();
        type(dialog, R.id.input_bind_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Checking the verification code failed: Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(Server.table("users").get("t1").has("mobile"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedCodeSendLeavesTheButtonFree() {
        open(DATA, "Bind mobile");
        Dialog dialog = dialog();
        type(dialog, R.id.input_bind_mobile, "13800000002");
        tap(dialog, R.id.get_verify_code_btn);
        assertEquals("Sending the verification code failed: The mobile is bound to another account", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.findViewById(R.id.get_verify_code_btn).isEnabled());
    }

    @Test
    public void editAddressWithTheAreaPicker() {
        HostActivity host = open(DATA, "Edit home address");
        Dialog dialog = dialog();
        tap(dialog, R.id.cftvSelectCity);
        Dialog picker = dialog();
        ListView provinces = picker.findViewById(R.id.picker_options1);
        provinces.performItemClick(null, 2, 2);
        ListView cities = picker.findViewById(R.id.picker_options2);
        cities.performItemClick(null, 1, 1);
        ListView districts = picker.findViewById(R.id.picker_options3);
        districts.performItemClick(null, 1, 1);
        tap(picker, R.id.picker_confirm);
        assertEquals("Guangdong-Shenzhen-Nanshan", ((TextView) dialog.findViewById(R.id.cftvSelectCity)).getText().toString());
        type(dialog, R.id.etDetailAddress, "12 Park Road");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Shenzhen", user("t1", "city"));
        assertEquals("12 Park Road", user("t1", "homeAddress"));
        assertEquals("Guangdong-Shenzhen-Nanshan 12 Park Road", shown(host));
    }

    @Test
    public void addressNeedsAProvince() {
        open(DATA, "Edit home address");
        Dialog dialog = dialog();
        type(dialog, R.id.etDetailAddress, "12 Park Road");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please choose province, city and district", ShadowToast.getTextOfLatestToast());
        assertFalse(Server.table("users").get("t1").has("homeAddress"));
        assertTrue(dialog.isShowing());
    }
}
