/*
 * Checks the owner picker of a course deal. Of three seeded users, only the two in the account's
 * institution i1 are offered, in seed order. Picking the second one, confirming with OK and
 * handing the picker's result back makes the host job report Amy as owner.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectUsersTest {
    @Test
    public void picksTheDealOwnerFromTheInstitutionsUsersAfterConfirming() {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\"}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"x1\",\"nickname\":\"Other\",\"institutionId\":\"i2\"}]}");
        HostActivity host = openJob("Course deal: pick the owner");
        // The picker is the activity the host job started, read through PickerFlow.
        Activity picker = PickerFlow.started(host);
        // x1 is left out because it belongs to i2, not to the account's institution.
        assertEquals(Arrays.asList("Ms Li", "Amy"), PickerFlow.cells(picker, R.id.user_grid_name));

        PickerFlow.pick(picker, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The choice is only reported after OK in the confirm dialog and returnResult passes the
        // picker's result to the host.
        tap(confirm.getWindow().getDecorView(), "OK");
        PickerFlow.returnResult(host, picker);
        assertEquals("Owner: Amy", report(host));
    }
}
