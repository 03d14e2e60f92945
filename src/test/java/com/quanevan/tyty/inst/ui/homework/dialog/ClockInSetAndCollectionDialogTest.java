package com.quanevan.tyty.inst.ui.homework.dialog;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class ClockInSetAndCollectionDialogTest {
    @Before
    public void setUp() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\"}]}");
    }

    @Test
    public void clockInSetNeedsANameThenIsStored() {
        HostActivity host = openJob("Create clock-in set");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Set name (up to 12 characters)", ((EditText) root.findViewById(R.id.et_name)).getHint().toString());

        tap(root, "OK");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, Server.table("clockInSets").rows().size());

        ((EditText) root.findViewById(R.id.et_name)).setText("  Morning reading ");
        tap(root, "OK");
        settle();
        JsonObject set = Server.table("clockInSets").rows().list.get(0);
        assertEquals("Morning reading", set.get("title").getAsString());
        assertEquals("t1", set.get("creatorId").getAsString());
        assertFalse(set.has("snapshotUrl"));
        assertFalse(dialog.isShowing());
        assertEquals("Clock-in set saved", report(host));
    }

    @Test
    public void coverThatCannotBeUploadedKeepsTheDialogOpen() {
        HostActivity host = openJob("Create clock-in set");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_name)).setText("Morning reading");
        root.findViewById(R.id.iv_cover).setTag(host.getCacheDir() + "/gone.jpg");
        tap(root, "OK");
        settle();
        assertEquals("The picture could not be uploaded, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, Server.table("clockInSets").rows().size());
    }

    @Test
    public void collectionNeedsANameAndKeepsItsNoteWithinTheLimit() {
        HostActivity host = openJob("Create homework collection");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TextView count = root.findViewById(R.id.tv_edit_num);
        assertEquals("0/100", count.getText().toString());

        tap(root, "OK");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText note = root.findViewById(R.id.edit_note);
        note.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, note.length());
        assertEquals("100/100", count.getText().toString());
        note.setText("For the grade 3 pupils ");
        ((EditText) root.findViewById(R.id.et_name)).setText("Scales");
        tap(root, "OK");
        settle();
        JsonObject collection = Server.table("workcellCollections").rows().list.get(0);
        assertEquals("Scales", collection.get("title").getAsString());
        assertEquals("For the grade 3 pupils", collection.get("remark").getAsString());
        assertEquals("personal", collection.get("eWorkcellSource").getAsString());
        assertEquals("plan", collection.get("eWorkcellType").getAsString());
        assertFalse(dialog.isShowing());
        assertEquals("Collection created", report(host));
    }
}
