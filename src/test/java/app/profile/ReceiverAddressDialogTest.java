/*
 * Tests the receiver-address job. Opening it shows a dialog built from s1's receiver name, mobile
 * and address parts. OK confirms, and Cancel closes without confirming; each outcome is read back
 * through the host's report text. The static helpers that pick the receiver's name and mobile and
 * join the address are also called directly on a bare SUser.
 */
package app.profile;

import static app.profile.JobHost.await;
import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReceiverAddressDialogTest {
    /**
     * The receiver name differs from the nickname, so the dialog has to show receiveName, not the
     * account's own name.
     */
    private static final String DATA = "{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\",\"nickname\":\"Amy\","
            + "\"mobile\":\"13800000009\",\"receiveName\":\"Amy's mum\",\"province\":\"Zhejiang\",\"city\":\"Hangzhou\","
            + "\"district\":\"Xihu\",\"receiveAddress\":\"2 Lake Road\"}]}";

    @Test
    public void receiverAddressJob() {
        seed(DATA);
        HostActivity host = openJob("Receiver address");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findByText(root, "Amy's mum"));
        assertNotNull(findByText(root, "13800000009"));
        // Province, city, district and street are joined with no separator between them.
        assertNotNull(findByText(root, "ZhejiangHangzhouXihu2 Lake Road"));
        // The top-right cancel button is hidden, so the dialog is closed only through its labelled
        // buttons.
        assertEquals(View.GONE, root.findViewById(R.id.dialog_top_right_cancel_btn).getVisibility());
        tap(root, "OK");
        // Waits until the dialog has closed before checking it and the report.
        await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("Address confirmed", report(host));
    }

    @Test
    public void cancelClosesWithoutConfirming() {
        seed(DATA);
        HostActivity host = openJob("Receiver address");
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "Cancel");
        await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("Nothing done yet", report(host));
    }

    @Test
    public void receiverFallsBackToTheAccountAndDropsMissingParts() {
        // No receiveName is set, so the name falls back to the nickname "Ben". The city holds the
        // literal text "null" and the district is unset. Both are left out, giving "Beijing5 Hill
        // Street".
        SUser user = new SUser();
        user.nickname = "Ben";
        user.mobile = "13800000010";
        user.province = "Beijing";
        user.city = "null";
        user.receiveAddress = "5 Hill Street";
        assertEquals("Ben", ReceiverAddressDialog.getReceiverName(user));
        assertEquals("13800000010", ReceiverAddressDialog.getReceiverMobile(user));
        assertEquals("Beijing5 Hill Street", ReceiverAddressDialog.fullAddress(user));
    }
}
