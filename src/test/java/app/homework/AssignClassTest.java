/*
 * The job opens a dialog listing Amy's two classes. Each tapped row removes Amy from that class on
 * the server and lowers the count; removing her from the last class closes the dialog.
 */
package app.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.profile.JobHost;
import backend.Server;

/** A student's classes: each row takes the student out of its class on the server; the last one closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AssignClassTest {
    @Test
    public void removingTheStudentFromEachClassEmptiesAndClosesTheList() {
        // s1 (Amy) is in g1 with s2 and alone in g2. Both classes are taught by t1, so each row
        // shows "Ms Li".
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
                + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'},"
                + " {'userId': 's2', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g1', 'title': 'Piano', 'teacherId': 't1', 'memberIds': ['s1', 's2']},"
                + " {'id': 'g2', 'title': 'Violin', 'teacherId': 't1', 'memberIds': ['s1']}]}");
        JobHost.openJob("Homework: a student's classes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.assign_class_list);
        // The list is measured and laid out by hand, so its rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 600, 800);
        assertEquals("Amy's classes: 2", ((TextView) dialog.findViewById(R.id.assign_class_count)).getText().toString());
        View piano = list.getChildAt(0);
        assertNotNull(JobHost.findByText(piano, "Ms Li"));
        // g1 has two members, hence "2 people".
        assertNotNull(JobHost.findByText(piano, "2 people"));
        JobHost.tap(piano, "Remove from class");
        // The server row for g1 keeps only s2.
        assertEquals("[\"s2\"]", Server.table("groups").get("g1").get("memberIds").toString());
        assertEquals("Amy's classes: 1", ((TextView) dialog.findViewById(R.id.assign_class_count)).getText().toString());
        // The list is laid out again so that the remaining Violin row becomes child 0.
        list.layout(0, 0, 600, 800);
        JobHost.tap(list.getChildAt(0), "Remove from class");
        assertEquals("[]", Server.table("groups").get("g2").get("memberIds").toString());
        // await waits until the condition holds, so the assertion below checks that the closed
        // state has been reached.
        JobHost.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
    }
}
