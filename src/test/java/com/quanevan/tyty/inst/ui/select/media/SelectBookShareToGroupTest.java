/*
 * Seeds one group-admin teacher who owns a paid book type and one group, opens the job that shares
 * books to a group, and picks twice from the same list. The first pick, an EduBook paper, must
 * toast success and write exactly one share row aimed at g1 with mediaId k1. The second, an Agc
 * paper of the same paid type, must toast a refusal and leave that count at one.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;


import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.profile.JobHost;
import backend.Server;

/** Books picked for a group are shared to it; creations are refused. */
@RunWith(RobolectricTestRunner.class)
public class SelectBookShareToGroupTest {
    /**
     * Both papers carry the paid book type granted to t1 in paidContents, so only their
     * contentType differs; the assertions rely on cell 0 being k1 and cell 1 being k2.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'title': 'Piano beginners', 'teacherId': 't1', 'memberIds': []}],"
            + "'paidContents': [{'id': 'HaiMaKnightGk', 'userIds': ['t1']}],"
            + "'papers': [{'contentId': 'k1', 'title': 'Knight GK 1', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduBook'},"
            + " {'contentId': 'k2', 'title': 'Knight creation', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'Agc'}]}";

    @Test
    public void aPickedBookIsSharedToTheGroupACreationIsRefused() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Share books to a group");
        PickerFlow.pick(host, 0);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        // Shares are looked up by targetId, so the count covers every share written to group g1 by
        // this job.
        List<JsonObject> shares = Server.table("shares").rows().where("targetId", "g1").list;
        assertEquals(1, shares.size());
        assertEquals("k1", shares.get(0).get("mediaId").getAsString());

        PickerFlow.pick(host, 1);
        assertEquals("Creations cannot be added to a group", ShadowToast.getTextOfLatestToast());
        // Recounting after the refusal proves the refused pick wrote no share row, not just that
        // it showed a toast.
        assertEquals(1, Server.table("shares").rows().where("targetId", "g1").list.size());
    }
}
