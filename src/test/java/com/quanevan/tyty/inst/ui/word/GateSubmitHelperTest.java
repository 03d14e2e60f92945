/*
 * Tests for submitting a word book's gates to the user. Each test seeds book 11 with gates 1001
 * and 1002, and gate 2001 under book 12. It then types an id into the job's field and taps submit.
 * The tests check three things. Submitting the same book twice leaves just two user gates. An
 * empty id is reported as the user's mistake. An unknown book raises a failure toast but still
 * reports Submitted.
 */
package com.quanevan.tyty.inst.ui.word;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class GateSubmitHelperTest {
    @Before
    public void seedServer() {
        seed("{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\"}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],"
                + "\"wordGates\":[{\"gateId\":\"1001\",\"wordBookId\":11},{\"gateId\":\"1002\",\"wordBookId\":11},{\"gateId\":\"2001\",\"wordBookId\":12}]}");
    }

    /**
     * Each call opens a fresh job host, so a second submit runs on a new screen against the same
     * server data.
     */
    private static HostActivity submit(String bookId) {
        HostActivity host = openJob("Submit a word book's gates");
        ((EditText) host.findViewById(R.id.word_book_id)).setText(bookId);
        tap(host.getWindow().getDecorView(), R.id.word_book_submit);
        return host;
    }

    @Test
    public void submittingAWordBookGivesTheUserItsGatesOnce() {
        HostActivity host = submit("11");
        assertEquals("Submitted", report(host));
        submit("11");
        // Two rows after two submits means the repeat added no duplicates. Gate 2001 belongs to
        // book 12 and is never handed out.
        assertEquals(2, Server.table("userGates").rows().where("userId", "s1").size());
        assertEquals(0, Server.table("userGates").rows().where("gateId", "2001").size());
    }

    @Test
    public void anEmptyIdIsAnsweredAsTheUsersMistake() {
        assertEquals("Enter the word book's id, a number", report(submit("")));
    }

    @Test
    public void anUnknownWordBookIsToldOfAndStillReported() {
        HostActivity host = submit("99");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request failed"));
        assertEquals("Submitted", report(host));
        // Book 99 owns no gates, so nothing is written even though the report reads Submitted.
        assertEquals(0, Server.table("userGates").rows().size());
    }
}
