/*
 * Exercises the dialog shown by the host job "Proficient word tip" and the skip flag it writes to
 * TipSettings. Confirming with the box ticked sets the flag, and after that the job reports its
 * result without showing the dialog. A box ticked and then unticked leaves the flag unset.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import settings.TipSettings;

@RunWith(RobolectricTestRunner.class)
public class ProficientTipDialogTest {
    @Before
    public void seedServer() {
        seed("{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\"}]}");
    }

    @Test
    public void confirmingWithDontRemindSkipsTheNextTip() {
        HostActivity host = openJob("Proficient word tip");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // iv_check ticks the box, then the tv_que_ding tap closes the dialog with the report.
        tap(dialog.getWindow().getDecorView(), R.id.iv_check);
        tap(dialog.getWindow().getDecorView(), R.id.tv_que_ding);
        assertEquals("Marked as mastered", report(host));
        assertTrue(TipSettings.getInstance().isTipSkipped());

        HostActivity again = openJob("Proficient word tip");
        assertEquals("Marked as mastered", report(again));
        // The second open reports straight away and leaves the latest dialog not showing, because
        // the flag is now set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tickingTwiceAndConfirmingStillAsksNextTime() {
        HostActivity host = openJob("Proficient word tip");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap on tv_tip and one on iv_check toggle the same tick twice, so it ends unticked and
        // the flag stays false.
        tap(dialog.getWindow().getDecorView(), R.id.tv_tip);
        tap(dialog.getWindow().getDecorView(), R.id.iv_check);
        tap(dialog.getWindow().getDecorView(), R.id.tv_que_ding);
        assertEquals("Marked as mastered", report(host));
        assertFalse(TipSettings.getInstance().isTipSkipped());
    }
}
