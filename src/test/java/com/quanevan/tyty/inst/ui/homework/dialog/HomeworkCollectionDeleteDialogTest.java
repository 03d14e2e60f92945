/*
 * Opens the collection delete confirmation job twice. OK hands the click to the listener, which
 * closes the dialog and reports Delete confirmed. Cancel only closes the dialog, leaving the
 * report at Nothing chosen yet.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.tap;

import android.app.Dialog;
import android.view.View;

import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeworkCollectionDeleteDialogTest {

    @Test
    public void confirmReportsAndTheHostClosesItCancelCloses() {
        HostActivity host = openJob("Collection delete confirmation");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertTrue(findByText(root, "Delete this collection?").isShown());
        assertTrue(findByText(root, "Its homework stays in your list.").isShown());

        // Confirm hands the click to the listener, which closes the dialog.
        tap(root, "OK");
        assertEquals("Delete confirmed", report(host));
        assertFalse(dialog.isShowing());

        // A second job is opened because the first dialog has already been dismissed.
        host = openJob("Collection delete confirmation");
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), "Cancel");
        assertFalse(dialog.isShowing());
        assertEquals("Nothing chosen yet", report(host));
    }
}
