/*
 * Tests sharing a word book's study. The seed has a study day for this teacher dated today, an
 * older day for the teacher, and a day for another user. The test picks the book, waits for an
 * AlertDialog, and then searches the shown dialogs for the share poster to read its texts. Today's
 * count comes only from this user's row for today, giving 5 rather than the other user's 9. The
 * days-studied figure counts both of this user's rows, giving 2. The poster is expected closed
 * while the latest dialog is still showing.
 */
package com.quanevan.tyty.inst.ui.word;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareGateDialogTest {
    @Test
    public void todaysWordsAndTheDaysStudiedArePostedAndShared() {
        // The ROOT locale keeps the digits ASCII and the pattern the same as the fixed dates in
        // the seed, whatever the machine's locale.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"title\":\"Riverside\"}],\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],"
                + "\"wordStudyDays\":[{\"userId\":\"t1\",\"date\":\"" + today + "\",\"words\":5,\"grasped\":1,\"seconds\":300},"
                + "{\"userId\":\"t1\",\"date\":\"2024-01-02\",\"words\":3,\"grasped\":0,\"seconds\":100},"
                + "{\"userId\":\"s1\",\"date\":\"" + today + "\",\"words\":9,\"grasped\":0,\"seconds\":100}]}");
        HostActivity host = openJob("Share a word book's study");
        ListView books = host.findViewById(R.id.word_books_list);
        books.performItemClick(books.getChildAt(0), 0, 0);
        settle();
        // await blocks until the newest dialog is an AlertDialog. The poster is a separate dialog,
        // so it has to be searched for among all shown dialogs.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ShareGateDialog poster = null;
        // If more than one ShareGateDialog was shown, the loop keeps the last one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ShareGateDialog) poster = (ShareGateDialog) shown;
        }
        assertEquals("Learned 5 words today", ((TextView) poster.findViewById(R.id.dialog_word_count_tv)).getText().toString());
        assertEquals("Studying Grade 3, last studied 2", ((TextView) poster.findViewById(R.id.dialog_des_learn_days_tv)).getText().toString());
        assertFalse(poster.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
