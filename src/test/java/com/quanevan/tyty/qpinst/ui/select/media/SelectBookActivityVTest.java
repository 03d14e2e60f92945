/*
 * A Robolectric test of the portrait book picker. DATA seeds an admin who teaches one group, four
 * book papers (one carrying a paid book type), and two usage records for this teacher. The test
 * opens the share-to-group job and takes the picker it started. It picks the item at position 1,
 * then checks for the refusal toast, for no share to group g1, and that the picker stays open.
 */
package com.quanevan.tyty.qpinst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;

import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;

/** The portrait book picker: its tabs, a picked book shared to the group and returned, a locked one refused. */
@RunWith(RobolectricTestRunner.class)
public class SelectBookActivityVTest {
    /**
     * k1 is the only paper with a paidBookType. The two usage records tie this teacher to p1 and
     * to k1.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': []}],"
            + "'papers': [{'contentId': 'p1', 'title': 'Little Bear', 'contentType': 'EduBook'},"
            + " {'contentId': 'k1', 'title': 'Knight GK 1', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduBook'},"
            + " {'contentId': 'o1', 'title': 'Owl Babies', 'categoryId': 'c1', 'searchType': 'book', 'contentType': 'EduBook'},"
            + " {'contentId': 'o2', 'title': 'Hairy Maclary', 'categoryId': 'c1', 'searchType': 'book', 'contentType': 'EduBook'}],"
            + "'categories': [{'id': 'c1', 'title': 'Picture books'}],"
            + "'usageRecords': [{'id': 'r1', 'userId': 't1', 'mediaId': 'p1', 'date': '2024-05-03 19:30:00'},"
            + " {'id': 'r2', 'userId': 't1', 'mediaId': 'k1', 'date': '2024-05-02 19:30:00'}]}";

    @Test
    public void aPaidBookNotBoughtStaysLocked() {
        JobHost.seed(DATA);
        Activity picker = PickerFlow.started(JobHost.openJob("Share a book to a group (portrait picker)"));
        // The test expects the item at position 1 to be that paid book, which has not been bought.
        PickerFlow.pick(picker, 1);
        assertEquals("This book is locked: it has not been bought", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Server.table("shares").rows().where("targetId", "g1").list.size());
        // The picker is not finishing, so it stays open for another choice after the refusal.
        assertFalse(picker.isFinishing());
    }
}
