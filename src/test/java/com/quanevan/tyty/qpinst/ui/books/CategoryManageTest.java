/*
 * Tests for the books section's category screens. They run through host jobs against a seed
 * holding two categories, Songs at index 0 and Phonics at index 1. The sheet tests find rows by
 * their text inside the newest dialog. After each add, rename, move or delete they read the
 * server's list through titles. Other tests check which buttons show for an admin or a teacher
 * role, the pick made in the icon-type sheet, a list of categories with logos, and an icon picker
 * whose selected mark follows taps and deletions.
 */
package com.quanevan.tyty.qpinst.ui.books;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class CategoryManageTest {
    /**
     * The fragment has no outer braces, so each test can splice it into a seed with its own
     * account and users. The icon test edits it by replacing the index endings.
     */
    private static final String CATEGORIES = "\"categories\":[{\"id\":\"c1\",\"title\":\"Songs\",\"index\":0},"
            + "{\"id\":\"c2\",\"title\":\"Phonics\",\"index\":1}]";

    private static View sheet() {
        // This always returns the newest dialog. Once an input or confirm dialog opens on top,
        // sheet() no longer reaches the category sheet, so the first test keeps its own reference.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Titles are read from the server's getCategories answer, not from the screen, so the
        // order checked is the server's order.
        JsonObject answer = JsonParser.parseString(Server.call("category/getCategories", "{}")).getAsJsonObject();
        for (JsonElement category : answer.getAsJsonArray("categories")) titles.add(category.getAsJsonObject().get("title").getAsString());
        return titles;
    }

    @Test
    public void adminAddsRenamesMovesAndDeletesCategories() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"role\":\"groupAdmin\"}]," + CATEGORIES + "}");
        openJob("Books: edit categories");
        View sheet = sheet();
        assertNotNull(findByText(sheet, "Phonics"));

        tap(sheet, R.id.add_btn);
        // Tapping add opens an input dialog on top of the sheet, which makes it the newest dialog.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.input_et)).setText("Games");
        tap(input, R.id.input_ok_btn);
        assertEquals(List.of("Songs", "Phonics", "Games"), titles());
        assertNotNull(findByText(sheet, "Games"));

        // Each row is the parent of its title view. Its edit and delete buttons are searched
        // within that row only.
        View gamesRow = (View) findByText(sheet, "Games").getParent();
        tap(gamesRow, R.id.edit_btn);
        input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) input.findViewById(R.id.input_et)).setText("Puzzles");
        tap(input, R.id.input_ok_btn);
        assertEquals(List.of("Songs", "Phonics", "Puzzles"), titles());

        View songsRow = (View) findByText(sheet, "Songs").getParent();
        tap(songsRow, R.id.del_btn);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_ok_btn);
        assertEquals(List.of("Phonics", "Puzzles"), titles());
        // The server has already dropped Songs, but the sheet removes the row only once settle has
        // run the pending work.
        settle();
        assertNull(findByText(sheet, "Songs"));
    }

    @Test
    public void sortModeNumbersTheRowsAndATapMovesOneUp() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"role\":\"groupAdmin\"}]," + CATEGORIES + "}");
        openJob("Books: sort categories");
        View phonicsRow = (View) findByText(sheet(), "Phonics").getParent();
        // Sort mode numbers the rows from 1, so Phonics at index 1 shows "2", and its edit button
        // is hidden.
        assertEquals("2", ((TextView) phonicsRow.findViewById(R.id.index)).getText().toString());
        assertEquals(View.INVISIBLE, phonicsRow.findViewById(R.id.edit_btn).getVisibility());
        // Tapping Phonics moves it up one place, which swaps it with Songs at the top.
        tap(sheet(), "Phonics");
        assertEquals(List.of("Phonics", "Songs"), titles());
    }

    @Test
    public void onlyTheAdminSeesDelete() {
        seed("{\"account\":{\"userId\":\"t2\"},\"users\":[{\"userId\":\"t2\",\"role\":\"groupTeacher\"}]," + CATEGORIES + "}");
        openJob("Books: edit categories");
        View songsRow = (View) findByText(sheet(), "Songs").getParent();
        // For a groupTeacher, delete is hidden but edit stays.
        assertEquals(View.INVISIBLE, songsRow.findViewById(R.id.del_btn).getVisibility());
        assertEquals(View.VISIBLE, songsRow.findViewById(R.id.edit_btn).getVisibility());
    }

    @Test
    public void iconTypeSheetReportsThePickedType() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\"}]}");
        openJob("Books: icon type");
        tap(sheet(), R.id.tv_task_assign_to_model);
        assertEquals("Icon type 1", ShadowToast.getTextOfLatestToast());
        // Picking a type also dismisses the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The host's list laid out: its rows are made. */
    private static RecyclerView rows(HostActivity host) {
        RecyclerView list = host.findViewById(R.id.cells_list);
        // The UNSPECIFIED measure is followed by a fixed 480 by 1600 layout. This makes the rows,
        // and the tests then read them by child order.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void theListWithLogosAsksForEditAndOnlyAnAdminMayDelete() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"role\":\"groupAdmin\"}]," + CATEGORIES + "}");
        HostActivity host = openJob("Books: categories with logos");
        View phonics = rows(host).getChildAt(1);
        assertEquals("Phonics", ((TextView) phonics.findViewById(R.id.category_title)).getText().toString());
        tap(phonics, R.id.edit_btn);
        assertEquals("Edit: Phonics", report(host));
        tap(phonics, R.id.del_btn);
        assertEquals("Delete: Phonics", report(host));

        // Seeding again replaces the data with a teacher account. A new job then shows edit kept
        // and delete hidden for a role that is not admin.
        seed("{\"account\":{\"userId\":\"t2\"},\"users\":[{\"userId\":\"t2\",\"role\":\"teacher\"}]," + CATEGORIES + "}");
        View songs = rows(openJob("Books: categories with logos")).getChildAt(0);
        assertEquals(View.VISIBLE, songs.findViewById(R.id.edit_btn).getVisibility());
        assertEquals(View.INVISIBLE, songs.findViewById(R.id.del_btn).getVisibility());
    }

    @Test
    public void theIconPickerKeepsItsMarkOnThePickedIconAndItsAddEntryAsksTheKind() {
        // Giving both categories a logo URL yields two icons. The picker counts three items: the
        // two icons and the entry that carries the add button.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"role\":\"groupAdmin\"}],"
                + CATEGORIES.replace("\"index\":0}", "\"index\":0,\"categoryLogoUrl\":\"icons/songs.png\"}").replace("\"index\":1}", "\"index\":1,\"categoryLogoUrl\":\"icons/abc.png\"}") + "}");
        HostActivity host = openJob("Books: category icons");
        RecyclerView icons = rows(host);
        assertEquals(3, icons.getAdapter().getItemCount());
        assertTrue(icons.getChildAt(0).findViewById(R.id.btn).isSelected());
        tap(icons.getChildAt(1), R.id.btn);
        // The list is laid out again after each tap, so the rows reflect the new selection before
        // they are checked.
        icons = rows(host);
        assertEquals("Icon: icons/abc.png", report(host));
        assertFalse(icons.getChildAt(0).findViewById(R.id.btn).isSelected());
        assertTrue(icons.getChildAt(1).findViewById(R.id.btn).isSelected());

        // The picked abc icon sits at position 1. Deleting Songs at position 0 shifts abc up, and
        // the count dropping to 2 with position 0 selected shows that the mark moved with it.
        tap(icons.getChildAt(0), R.id.del_icon);
        icons = rows(host);
        assertEquals(2, icons.getAdapter().getItemCount());
        assertTrue(icons.getChildAt(0).findViewById(R.id.btn).isSelected());

        tap(icons.getChildAt(1), R.id.btn_add_icon);
        // The add entry opens a kind sheet. Choosing the model kind is reported as "+ Icon: Model
        // icon".
        tap(sheet(), R.id.tv_task_assign_to_model);
        assertEquals("+ Icon: Model icon", report(host));
    }
}
