/*
 * Robolectric tests of sharing books with a friend. The fixture gives t1 a paid series holding one
 * book and one explained show, and one friend, s1. One test picks straight from the host page,
 * confirms and checks the written share, then shows that the show is refused. The other opens a
 * separate book picker. Both check what was written by reading the test server's shares table.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;

import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;

/** A book picked for a friend is shared once the user confirms; explained shows are refused. */
@RunWith(RobolectricTestRunner.class)
public class SelectBookShareToFriendTest {
    /**
     * Shared by both tests; the second inserts a usage record by replacing the 'paidContents':
     * text, so that key must stay spelled exactly as here.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1', 'friendIds': ['s1']}, {'userId': 's1', 'nickname': 'Amy', 'institutionId': 'i1'}],"
            + "'paidContents': [{'id': 'HaiMaKnightGk', 'userIds': ['t1']}],"
            + "'papers': [{'contentId': 'k1', 'title': 'Knight GK 1', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduBook'},"
            + " {'contentId': 'k2', 'title': 'Knight show', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduShow'}]}";

    @Test
    public void aPickedBookIsSharedOnceConfirmedAnExplainedShowIsRefused() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Share books to a friend");
        // Here the pick acts on the host page itself, where position 0 is the book k1; a
        // confirming dialog follows.
        PickerFlow.pick(host, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(JobHost.findByText(confirm.getWindow().getDecorView(), "Share \"Knight GK 1\" with Amy?"));
        // No share row targets s1 before confirmation, so showing the dialog alone writes nothing.
        assertEquals(0, Server.table("shares").rows().where("targetId", "s1").size());
        JobHost.tap(confirm.getWindow().getDecorView(), "OK");
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        // After "OK" a share row targeting s1 exists with media k1.
        assertEquals("k1", Server.table("shares").rows().where("targetId", "s1").list.get(0).get("mediaId").getAsString());

        // Position 1 is the EduShow item; it is refused with a toast and no dialog is used.
        PickerFlow.pick(host, 1);
        assertEquals("Explained shows cannot be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFriendsBookPickerSharesTheBookPickedInIt() {
        // Adds a usage record of k1 by t1 just for this test, placed before the paid contents.
        JobHost.seed(DATA.replace("'paidContents':", "'usageRecords': [{'userId': 't1', 'mediaId': 'k1', 'date': '2024-05-01'}], 'paidContents':"));
        HostActivity host = JobHost.openJob("Share books to a friend (book picker)");
        Activity picker = PickerFlow.started(host);
        // This picker shows no "All content" entry.
        assertNull(JobHost.findByText(picker.getWindow().getDecorView(), "All content"));
        // Picking position 0 in the picker and confirming writes the same share of k1 to s1.
        PickerFlow.pick(picker, 0);
        JobHost.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertEquals("k1", Server.table("shares").rows().where("targetId", "s1").list.get(0).get("mediaId").getAsString());
    }
}
