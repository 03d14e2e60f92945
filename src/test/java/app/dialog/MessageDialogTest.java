/*
 * Checks MessageDialog through launcher jobs and through dialogs built directly on a HostActivity.
 * It covers which radio, button or close action is reported and when the dialog dismisses itself.
 * It also covers how the dialog handles back, orientation and a tablet configuration. Each test
 * reads the latest shown dialog through ShadowDialog, taps a view found by its text and settles
 * the main looper. It then compares JobHost.report or a listener's record.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    /**
     * Casts the most recently shown dialog, so it must follow the job or show() call that put up a
     * MessageDialog.
     */
    private static MessageDialog latest() {
        return (MessageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void messageDialogJob() {
        HostActivity host = openJob("Message dialog (title, messages, radios, buttons)");
        MessageDialog dialog = latest();
        View root = dialog.getWindow().getDecorView();
        assertTrue(dialog.isShowing());
        assertTrue(findByText(root, "Class size").isShown());
        assertTrue(findByText(root, "The choice shows on the screen behind.").isShown());
        // The first radio is chosen at start, and its text replaces the message.
        assertEquals("Radio: 0", report(host));
        assertEquals("Up to 5 students", dialog.getMessageView().getText().toString());

        // Choosing the third radio, index 2, reports it and swaps in its own message.
        tap(root, "Large");
        assertEquals("Radio: 2", report(host));
        assertEquals(2, dialog.getRadioIndex());
        assertEquals("More than 12 students", dialog.getMessageView().getText().toString());

        // A button tap reports the button's text and dismisses the dialog.
        tap(root, "Later");
        assertEquals("Button: Later", report(host));
        assertFalse(dialog.isShowing());

        // The close button reports through its own listener; back closes with no report.
        host = openJob("Message dialog (title, messages, radios, buttons)");
        dialog = latest();
        dialog.findViewById(R.id.dialog_top_right_cancel_btn).performClick();
        settle();
        assertEquals("Button: Close", report(host));
        assertFalse(dialog.isShowing());

        host = openJob("Message dialog (title, messages, radios, buttons)");
        dialog = latest();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertFalse(dialog.isShowing());
        // Back dismisses without a report, so the last report is still the opening radio's.
        assertEquals("Radio: 0", report(host));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletSlidesTheDialogInAndOut() {
        HostActivity host = openJob("MessageDialog.showWithCustomButton");
        MessageDialog dialog = latest();
        View panel = dialog.findViewById(R.id.dialog_main_layout);
        assertEquals(0f, panel.getTranslationY(), 0.01f);
        tap(dialog.getWindow().getDecorView(), "Go on");
        assertEquals("Button: Go on", report(host));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void staticHelpersReportTheirButtons() {
        HostActivity host = openJob("MessageDialog.showWithTwoActions");
        tap(latest().getWindow().getDecorView(), "Delete");
        assertEquals("Button: Delete", report(host));

        // showSpannedDialog's gravity goes to the message, not the title.
        openJob("MessageDialog.showSpannedDialog");
        MessageDialog dialog = latest();
        assertEquals(android.view.Gravity.CENTER, dialog.getMessageView().getGravity());
    }

    @Test
    public void okButtonStopsPlaybackAndLeavesTheScreen() {
        // A one-element array lets the lambda set a flag that the test reads back.
        boolean[] stopped = {false};
        HostActivity host = openJob("MessageDialog.showWithOkButton (OK closes the screen)");
        // The current player is set after the job opens. Cancel must leave both the player and the
        // host alone, while OK must stop playback, dismiss and finish the host.
        AppConfig.player.setCurrent(() -> stopped[0] = true);
        tap(latest().getWindow().getDecorView(), "Cancel");
        assertFalse(stopped[0]);
        assertFalse(host.isFinishing());

        host = openJob("MessageDialog.showWithOkButton (OK closes the screen)");
        MessageDialog dialog = latest();
        tap(dialog.getWindow().getDecorView(), "OK");
        assertFalse(dialog.isShowing());
        assertTrue(stopped[0]);
        assertTrue(host.isFinishing());
    }

    @Test
    public void atMostFourButtonsAndOneListenerCall() {
        // A HostActivity built directly serves as the owner for dialogs made by hand.
        BaseActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // Without autoDismiss the listener runs at once, while the dialog still shows.
        MessageDialog dialog = new MessageDialog(activity, false);
        // Five buttons are added, but only the first four are shown.
        for (String text : new String[]{"1", "2", "3", "4", "5"}) dialog.addConfirmAction(text, v -> calls.add(text));
        dialog.show();
        settle();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findByText(root, "4").isShown());
        assertEquals(null, findByText(root, "5"));

        findByText(root, "2").performClick();
        assertEquals(List.of("2"), calls);
        // A second tap after the first call adds nothing, and once the looper settles the dialog
        // has been dismissed.
        findByText(root, "3").performClick();
        settle();
        assertEquals(List.of("2"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backIsIgnoredWhenNotCancelableAndSensorOrientationIsRestored() {
        BaseActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage("Stay");
        dialog.setCancelable(false);
        dialog.show();
        settle();
        // Showing turns a SENSOR orientation into SENSOR_PORTRAIT. Back on a non-cancelable dialog
        // changes nothing, and closing through the close button restores SENSOR.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_top_right_cancel_btn).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void singleButtonWithListenerLeavesTheDialogOpen() {
        BaseActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        int[] taps = {0};
        MessageDialog dialog = new MessageDialog(activity);
        // A single button with a listener leaves dismissal to the caller, so two taps make two
        // calls and the dialog stays.
        dialog.setSingleButton("Done", v -> taps[0]++);
        dialog.show();
        settle();
        tap(dialog.getWindow().getDecorView(), "Done");
        tap(dialog.getWindow().getDecorView(), "Done");
        assertEquals(2, taps[0]);
        assertTrue(dialog.isShowing());

        MessageDialog plain = new MessageDialog(activity);
        // With a null text and listener, the single-button layout still has its close view, and
        // tapping it dismisses.
        plain.setSingleButton(null, null);
        plain.show();
        settle();
        plain.findViewById(R.id.single_dialog_close).performClick();
        assertFalse(plain.isShowing());
    }
}
