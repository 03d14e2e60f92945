/*
 * Checks the "Social groups" job, where the groups a user may see depend on role. A teacher lists
 * only the groups it created and picking one reports it. An admin lists every group made at its
 * institution. Creating a group with an empty name is refused with a toast and no new row.
 * Creating one with a name adds it to both the list and the server's userGroups table, with the
 * admin as creator.
 */
package com.quanevan.tyty.inst.ui.group.list;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SocialGroupsTest {
    /**
     * Groups u1, u2 and u9 were created by t1, t2 and t9. t1 and t2 are at i1 and t9 is at i2.
     */
    private static final String DATA = "{'account': {'userId': '%s'}, 'institutions': [{'id': 'i1'}, {'id': 'i2'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 't2', 'role': 'groupTeacher', 'institutionId': 'i1'},"
            + " {'userId': 't9', 'role': 'groupTeacher', 'institutionId': 'i2'}],"
            + "'userGroups': [{'id': 'u1', 'title': 'Parents', 'creatorId': 't1'}, {'id': 'u2', 'title': 'Choir', 'creatorId': 't2'},"
            + " {'id': 'u9', 'title': 'Elsewhere', 'creatorId': 't9'}]}";

    private static ListView groups(HostActivity host) {
        // Found by id, not by visibility, so the list can be read whatever else the window shows.
        return host.findViewById(R.id.groups_list);
    }

    private static EditText field(View root) {
        // Returns the first EditText depth first, whether shown or not. The ViewGroup test sits in
        // the loop condition, so a leaf view skips the loop and returns null.
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = field(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aTeacherSeesTheGroupsItMadeAndPicksOne() {
        seed(String.format(DATA, "t2"));
        HostActivity host = openJob("Social groups");
        // t2 created only u2.
        assertEquals(1, groups(host).getCount());
        groups(host).performItemClick(null, 0, 0);
        settle();
        assertEquals("Group: Choir", report(host));
    }

    @Test
    public void anAdminSeesTheInstitutionsGroupsAndMakesOneWithAName() {
        seed(String.format(DATA, "t1"));
        HostActivity host = openJob("Social groups");
        // u1 and u2 were made by users at i1. u9 was made at i2.
        assertEquals(2, groups(host).getCount());
        tap(host.getWindow().getDecorView(), "Create a group");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The name field is still empty, so OK should be turned down.
        tap(dialog.getWindow().getDecorView(), "OK");
        assertEquals("Please enter the group's name", ShadowToast.getTextOfLatestToast());
        // Still the three seeded rows, so the refused attempt wrote nothing.
        assertEquals(3, Server.table("userGroups").rows().size());

        tap(host.getWindow().getDecorView(), "Create a group");
        // The dialog is fetched again because each tap on "Create a group" opens a new one.
        dialog = ShadowDialog.getLatestDialog();
        field(dialog.getWindow().getDecorView()).setText("Band");
        tap(dialog.getWindow().getDecorView(), "OK");
        // The new group joins the admin's list, which goes from 2 rows to 3.
        assertEquals(3, groups(host).getCount());
        // The created row records the signed-in account, t1, as its creator.
        assertEquals("t1", Server.table("userGroups").rows().where("title", "Band").list.get(0).get("creatorId").getAsString());
    }
}
