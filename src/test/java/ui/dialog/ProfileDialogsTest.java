package ui.dialog;

import static com.quanevan.tyty.inst.app.jobs.AcctHost.DATA;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.dialog;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.open;
import static app.profile.JobHost.report;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.tap;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.app.jobs.AcctHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ProfileDialogsTest {

    /**
     * Fails with ClassCastException if the view with that id is not an EditText.
     */
    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void editNicknameSavesAndShows() {
        HostActivity host = open(DATA, "Edit nickname");
        assertEquals("Ms Li", report(host));
        Dialog dialog = dialog();
        // The nickname row is tapped before typing, as the user would.
        tap(dialog, R.id.tv_nick_name);
        type(dialog, R.id.edit_nickname, " Lily ");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Lily", user("t1", "nickname"));
        assertEquals("Lily", report(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyNicknameIsNotSaved() {
        open(DATA, "Edit nickname");
        Dialog dialog = dialog();
        // Whitespace only counts as empty, so the check must trim before testing.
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
        // The school field starts out filled with the current value.
        assertEquals("No. 1 School", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        type(dialog, R.id.edit_name, "Hill School");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Hill School", user("t1", "school"));
        assertEquals("Hill School", report(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptySchoolKeepsTheDialogOpen() {
        open(DATA, "Edit school");
        Dialog dialog = dialog();
        // The school dialog rejects empty input with its own message, not the nickname one.
        type(dialog, R.id.edit_name, "");
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please enter a value", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bindMobileWithTheSentCode() {
        HostActivity host = open(DATA, "Bind mobile");
        assertEquals("Not set", report(host));
        Dialog dialog = dialog();
        type(dialog, R.id.input_bind_mobile, "13912345678");
        tap(dialog, R.id.get_verify_code_btn);
        TextView codeButton = dialog.findViewById(R.id.get_verify_code_btn);
        // Asking for a code disables the button until it is used again.
        assertFalse(codeButton.isEnabled());
        // The code cannot be received by SMS in a test, so it is read from the smsCodes row the
        // server keyed by the mobile.
        String code = Server.table("smsCodes").get("13912345678").get("code").getAsString();
        type(dialog, R.id.input_bind_verify_code, code);
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("13912345678", user("t1", "mobile"));
        assertEquals("13912345678", report(host));
        assertFalse(dialog.isShowing());
        // the code is used up by the binding
        assertNull(Server.table("smsCodes").get("13912345678"));
    }

    @Test
    public void bindMobileChecks() {
        open(DATA, "Bind mobile");
        Dialog dialog = dialog();
        type(dialog, R.id.input_bind_mobile, "1234");
        // A four-digit number fails the phone-number check before any request is made, so no code
        // row exists for it.
        tap(dialog, R.id.get_verify_code_btn);
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(Server.table("smsCodes").get("1234"));

        type(dialog, R.id.input_bind_mobile, "13912345678");
        // Saving before any code is typed is refused with its own toast.
        tap(dialog, R.id.dialog_save_info_btn);
        assertEquals("Please enter the verification code", ShadowToast.getTextOfLatestToast());

        tap(dialog, R.id.get_verify_code_btn);
        String code = Server.table("smsCodes").get("13912345678").get("code").getAsString();
        // Picks a code that is sure to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        type(dialog, R.id.input_bind_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(dialog, R.id.dialog_save_info_btn);
        // The toast shows the server's error text after a fixed prefix.
        assertEquals("Checking the verification code failed: Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(Server.table("users").get("t1").has("mobile"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void failedCodeSendLeavesTheButtonFree() {
        open(DATA, "Bind mobile");
        Dialog dialog = dialog();
        // The test data has this mobile bound to another account, so the server refuses to send a
        // code.
        type(dialog, R.id.input_bind_mobile, "13800000002");
        tap(dialog, R.id.get_verify_code_btn);
        assertEquals("Sending the verification code failed: The mobile is bound to another account", ShadowToast.getTextOfLatestToast());
        // After a failed send the button must stay enabled so the user can try again.
        assertTrue(dialog.findViewById(R.id.get_verify_code_btn).isEnabled());
    }

    @Test
    public void editAddressWithTheAreaPicker() {
        HostActivity host = open(DATA, "Edit address");
        Dialog dialog = dialog();
        tap(dialog, R.id.cftvSelectCity);
        Dialog picker = dialog();
        ListView provinces = picker.findViewById(R.id.picker_options1);
        // Positions 2, 1 and 1 in the three lists select the province, city and district that the
        // test data maps to Guangdong, Shenzhen and Nanshan.
        provinces.performItemClick(null, 2, 2);
        ListView cities = picker.findViewById(R.id.picker_options2);
        cities.performItemClick(null, 1, 1);
        ListView districts = picker.findViewById(R.id.picker_options3);
        districts.performItemClick(null, 1, 1);
        tap(picker, R.id.picker_confirm);
        // The chosen area is shown as the three names joined by hyphens.
        assertEquals("Guangdong-Shenzhen-Nanshan", ((TextView) dialog.findViewById(R.id.cftvSelectCity)).getText().toString());
        type(dialog, R.id.etDetailAddress, "12 Park Road");
        tap(dialog, R.id.dialog_save_info_btn);
        // Only the city name is stored in the city field; the typed street goes to receiveAddress.
        assertEquals("Shenzhen", user("t1", "city"));
        assertEquals("12 Park Road", user("t1", "receiveAddress"));
        // The host shows the area and the street joined by a space.
        assertEquals("Guangdong-Shenzhen-Nanshan 12 Park Road", report(host));
    }

    @Test
    public void addressNeedsAProvince() {
        open(DATA, "Edit address");
        Dialog dialog = dialog();
        type(dialog, R.id.etDetailAddress, "12 Park Road");
        tap(dialog, R.id.dialog_save_info_btn);
        // Without a picked area the save is refused even though a street was typed.
        assertEquals("Please choose province, city and district", ShadowToast.getTextOfLatestToast());
        assertFalse(Server.table("users").get("t1").has("receiveAddress"));
        assertTrue(dialog.isShowing());
    }

    /** Taps "from the gallery" and answers the gallery with the file (none: cancelled); returns the picked copy's folder. */
    private static File pickFromGallery(HostActivity host, Dialog dialog, File picture) {
        tap(dialog, R.id.tv_local_photo);
        // The tap must start an ACTION_GET_CONTENT request for a result, which the test then
        // answers.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // A null picture answers RESULT_CANCELED with no data; otherwise RESULT_OK with a file
        // Uri.
        shadowOf(host).receiveResult(asked.intent, picture == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                picture == null ? null : new Intent().setData(Uri.fromFile(picture)));
        // settle() runs before the caller's assertions on the stored url and the toast.
        app.profile.JobHost.settle();
        // Only a path is built here: the folder is not checked to exist, so a later list() on it
        // may give null.
        return new File(host.getCacheDir(), "picked");
    }

    @Test
    public void editPhotoUploadsAndUpdatesTheProfile() throws Exception {
        HostActivity host = open(DATA, "Edit photo");
        Dialog dialog = dialog();
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        File picked = pickFromGallery(host, dialog, picture);
        String url = user("t1", "photourl");
        assertTrue(url.startsWith("files/"));
        assertEquals(url, report(host));
        // The in-memory account profile must match the stored url as well as the screen.
        assertEquals(url, com.quanevan.tyty.common.app.AppConfig.account.profile.photourl);
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // the picked copy is removed once uploaded
        assertEquals(0, picked.list().length);
    }

    @Test
    public void photoCancelAndUploadFailure() throws Exception {
        HostActivity host = open(DATA, "Edit photo");
        Dialog dialog = dialog();
        pickFromGallery(host, dialog, null);
        // The dialog stays usable after a cancel, so the same dialog is reused for the next two
        // picks.
        assertEquals("Picture upload cancelled", ShadowToast.getTextOfLatestToast());

        File notAPicture = File.createTempFile("notes", ".txt");
        Files.write(notAPicture.toPath(), "hello".getBytes());
        pickFromGallery(host, dialog, notAPicture);
        assertEquals("The picture could not be uploaded, please try later", ShadowToast.getTextOfLatestToast());
        // A file that is not a picture stores no photourl.
        assertFalse(Server.table("users").get("t1").has("photourl"));
        assertTrue(dialog.isShowing());

        // the picture is uploaded but the server does not record it: the profile keeps its photo
        Server.handle("user/updateUserImage", request -> {
            // The upload itself succeeds; only the server step that records the url is refused.
            throw new Server.Failure(-1, "Refused");
        });
        try {
            File picture = File.createTempFile("photo", ".png");
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            java.util.concurrent.atomic.AtomicBoolean told = new java.util.concurrent.atomic.AtomicBoolean();
            // The listener records whether a PHOTO_UPDATED event is sent, which must not happen
            // when the server refused.
            com.quanevan.tyty.common.app.AppConfig.managers.eventBus.register(constants.ShareConstants.PHOTO_UPDATED, (action, data) -> told.set(true));
            pickFromGallery(host, dialog, picture);
            assertEquals("Updating the photo failed: Refused", ShadowToast.getTextOfLatestToast());
            assertFalse(told.get());
            assertNull(com.quanevan.tyty.common.app.AppConfig.account.profile.photourl);
            assertTrue(dialog.isShowing());
        } finally {
            // register is package-private in backend, so it is called by reflection to put the
            // stock user handlers back for later tests, including updateUserImage.
            java.lang.reflect.Method register = Class.forName("backend.AccountHandlers").getDeclaredMethod("register");
            register.setAccessible(true);
            register.invoke(null);
        }
    }

    @Test
    public void takePhotoWithTheCamera() {
        HostActivity host = open(DATA, "Edit photo");
        Dialog dialog = dialog();
        tap(dialog, R.id.tv_take_photo);
        // the user is asked for the camera; a denial opens nothing
        ShadowActivity.IntentForResult prompt = shadowOf(host).getNextStartedActivityForResult();
        // Answers the prompt with a result of -1, the platform's PERMISSION_DENIED, for CAMERA.
        shadowOf(host).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{android.Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1}));
        // Drains every started request and checks that none is an image capture, so a denial opens
        // no camera.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
            assertFalse(android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()));
        }
        // With the permission granted, a second tap must go straight to the camera.
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(dialog, R.id.tv_take_photo);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        // The photo comes back as a small bitmap under the "data" extra, the way a capture result
        // returns its thumbnail.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        app.profile.JobHost.settle();
        assertEquals(user("t1", "photourl"), report(host));
    }
}
