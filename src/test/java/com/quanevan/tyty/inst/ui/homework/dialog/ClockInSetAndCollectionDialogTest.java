/*
 * Covers the clock-in set and homework collection dialogs: creating and renaming a set, a cover
 * that fails to upload, creating and editing a collection, and moving a checked work into a set.
 * setUp seeds one clock-in set, c1, and two workcells: w1, a plain workcell, and w2, a collection
 * with remark Grade 3. Row indexes in the assertions count on top of those seeded rows. Each test
 * opens a job and drives the dialog through its decor view. It settles after taps that write, then
 * checks the Server tables, toasts and the job report. The private helpers lay out RecyclerViews
 * and find their rows by text.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        // clockInSets starts with one row, so a newly created set is read at index 1, and a new
        // collection at index 2 of workcells.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\"}],"
                + "\"clockInSets\":[{\"workcellCollectorId\":\"c1\",\"title\":\"Summer reading\"}],"
                + "\"workcells\":[{\"workcellId\":\"w1\",\"title\":\"Daily scales\",\"pubWorkcellType\":\"workcell\"},"
                + "{\"workcellId\":\"w2\",\"title\":\"Reading week\",\"pubWorkcellType\":\"workcellCollection\",\"remark\":\"Grade 3\"}]}");
    }

    @Test
    public void clockInSetNeedsANameThenIsStored() {
        HostActivity host = openJob("Create clock-in set");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("Set name (up to 12 characters)", ((EditText) root.findViewById(R.id.et_name)).getHint().toString());

        // OK with an empty name shows a toast, keeps the dialog open and writes nothing, so the
        // table still holds only c1.
        tap(root, "OK");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, Server.table("clockInSets").rows().size());

        ((EditText) root.findViewById(R.id.et_name)).setText("  Morning reading ");
        // Leading and trailing spaces are trimmed before saving, so '  Morning reading ' is stored
        // as 'Morning reading'.
        tap(root, "OK");
        settle();
        JsonObject set = Server.table("clockInSets").rows().list.get(1);
        assertEquals("Morning reading", set.get("title").getAsString());
        assertEquals("t1", set.get("creatorId").getAsString());
        // No cover was chosen, so the new row has no snapshotUrl field at all.
        assertFalse(set.has("snapshotUrl"));
        assertFalse(dialog.isShowing());
        assertEquals("Clock-in set saved", report(host));
    }

    @Test
    public void theSetsPageRenamesItKeepingItsCover() {
        // c1 gets a cover before the page opens, so the rename below can be checked to keep it.
        Server.table("clockInSets").get("c1").addProperty("snapshotUrl", "files/c1.png");
        HostActivity host = openJob("Homework: a clock-in set");
        // None of the seeded workcells carries a workcellCollectorId, so the report counts 0
        // homework.
        assertEquals("Summer reading: 0 homework", report(host));
        tap(host.getWindow().getDecorView(), "Edit clock-in set");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Edit clock-in set", ((TextView) root.findViewById(R.id.mdialog_title_tv)).getText().toString());
        EditText name = root.findViewById(R.id.et_name);
        assertEquals("Summer reading", name.getText().toString());
        name.setText("Autumn reading");
        tap(root, "OK");
        settle();
        // The edit updates c1 in place: the title changes, snapshotUrl survives, and no second row
        // appears.
        JsonObject set = Server.table("clockInSets").get("c1");
        assertEquals("Autumn reading", set.get("title").getAsString());
        assertEquals("files/c1.png", set.get("snapshotUrl").getAsString());
        assertEquals(1, Server.table("clockInSets").rows().size());
        assertEquals("Autumn reading: 0 homework", report(host));
    }

    @Test
    public void coverThatCannotBeUploadedKeepsTheDialogOpen() {
        HostActivity host = openJob("Create clock-in set");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_name)).setText("Morning reading");
        // The cover path is carried in the iv_cover view's tag. Pointing it at a file that does
        // not exist makes the upload fail.
        root.findViewById(R.id.iv_cover).setTag(host.getCacheDir() + "/gone.jpg");
        tap(root, "OK");
        settle();
        // After the failed upload the dialog stays open and no set is stored.
        assertEquals("The picture could not be uploaded, please try later", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, Server.table("clockInSets").rows().size());
    }

    @Test
    public void newCollectionNeedsANameAndKeepsItsNoteWithinTheLimit() {
        HostActivity host = openJob("Homework collections");
        tap(host.getWindow().getDecorView(), "Create collection");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TextView count = root.findViewById(R.id.tv_edit_num);
        // The note counter reads 0/100 while the note is empty.
        assertEquals("0/100", count.getText().toString());

        tap(root, "OK");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText note = root.findViewById(R.id.edit_note);
        // A 120-character note is cut to 100 characters, and the counter reads 100/100.
        note.setText(new String(new char[120]).replace('\0', 'a'));
        assertEquals(100, note.length());
        assertEquals("100/100", count.getText().toString());
        // The trailing space here is dropped on save, as the remark assertion below shows.
        note.setText("For the grade 3 pupils ");
        ((EditText) root.findViewById(R.id.et_name)).setText("Scales");
        tap(root, "OK");
        settle();
        // Index 2, because w1 and w2 are seeded first.
        JsonObject collection = Server.table("workcells").rows().list.get(2);
        assertEquals("Scales", collection.get("title").getAsString());
        assertEquals("For the grade 3 pupils", collection.get("remark").getAsString());
        // A new collection is stored as a personal plan whose pubWorkcellType is
        // workcellCollection.
        assertEquals("personal", collection.get("workcellSource").getAsString());
        assertEquals("plan", collection.get("workcellType").getAsString());
        assertEquals("workcellCollection", collection.get("pubWorkcellType").getAsString());
        assertFalse(dialog.isShowing());
        // the grid shows it after the dialog closes
        assertEquals(3, grid(host).getAdapter().getItemCount());
    }

    @Test
    public void tappedCollectionIsEditedInPlace() {
        HostActivity host = openJob("Homework collections");
        RecyclerView grid = grid(host);
        // Position 1 holds the seeded collection w2. Tapping it opens the edit dialog with its
        // remark filled in.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Edit collection", ((TextView) root.findViewById(R.id.mdialog_title_tv)).getText().toString());
        assertEquals("Grade 3", ((EditText) root.findViewById(R.id.edit_note)).getText().toString());
        ((EditText) root.findViewById(R.id.et_name)).setText("Reading fortnight");
        tap(root, "OK");
        settle();
        // Only the name was changed, so the stored remark stays Grade 3.
        JsonObject collection = Server.table("workcells").get("w2");
        assertEquals("Reading fortnight", collection.get("title").getAsString());
        assertEquals("Grade 3", collection.get("remark").getAsString());
    }

    @Test
    public void checkedWorksMoveIntoTheChosenClockInSet() {
        HostActivity host = openJob("Homework collections");
        View page = host.getWindow().getDecorView();
        // The first Move shows rl_move_check on the grid items. Checking the first work and
        // tapping Move again opens the set chooser.
        tap(page, "Move");
        RecyclerView grid = grid(host);
        View work = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, work.findViewById(R.id.rl_move_check).getVisibility());
        work.findViewById(R.id.rl_move_check).performClick();
        tap(page, "Move");

        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        RecyclerView sets = root.findViewById(R.id.recycler_view);
        // row only searches attached children, so the chooser list is laid out before it is
        // searched.
        layOut(sets);
        // Besides the seeded set, the chooser has a row for taking works out of any set.
        assertNotNull(row(sets, "Out of any set"));
        // nothing chosen: OK does nothing
        tap(root, "OK");
        assertTrue(dialog.isShowing());
        // Choosing Summer reading and then OK sets w1's workcellCollectorId to c1, shows Moved and
        // closes the dialog.
        row(sets, "Summer reading").performClick();
        settle();
        tap(root, "OK");
        settle();
        assertEquals("c1", Server.table("workcells").get("w1").get("workcellCollectorId").getAsString());
        assertEquals("Moved", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    /**
     * Finds the page's recycler_view and lays it out, so its view holders exist before positions
     * are looked up.
     */
    private static RecyclerView grid(HostActivity host) {
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        layOut(grid);
        return grid;
    }

    /**
     * Returns the first attached child that contains a view with the given text, or null. Rows not
     * attached as children are never found.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Measures at exactly 1080 by 1920 pixels and lays the view out at that size, so its rows get
     * bound and attached as children.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
