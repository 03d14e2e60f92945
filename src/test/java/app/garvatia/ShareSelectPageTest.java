/*
 * Tests a share picker that the host starts as a separate activity, which PickerFlow.started
 * returns for the test to drive. The seed has one group taught by t1 and two ordered categories
 * with their papers. A picked paper is written as a row in the server's "shares" table, and the
 * picker finishes; returnResult hands the picker's result to the host, which then reports it. When
 * the categories vanish after the picker opens, the reading area shows its empty message and the
 * picker stays open.
 */
package app.garvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.profile.JobHost;
import backend.Server;

/** The paper categories' share page: a category tab lists its papers, a search narrows them, a tapped paper is shared to the group and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class ShareSelectPageTest {
    /**
     * Category c1 has index 0 and c2 index 1. c1 holds two papers, c2 three, two of whose titles
     * contain "Rain".
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'name': 'Piano beginners', 'teacherId': 't1'}],"
            + "'categories': [{'id': 'c1', 'title': 'Picture books', 'index': 0}, {'id': 'c2', 'title': 'Songs', 'index': 1}],"
            + "'papers': [{'contentId': 'b1', 'title': 'Little Bear', 'categoryId': 'c1', 'searchType': 'book', 'contentType': 'EduBook'},"
            + " {'contentId': 'b2', 'title': 'The Moon and the Fox', 'categoryId': 'c1', 'searchType': 'book', 'contentType': 'EduBook'},"
            + " {'contentId': 'b3', 'title': 'Rain Song', 'categoryId': 'c2', 'searchType': 'book', 'contentType': 'EduBook'},"
            + " {'contentId': 'b4', 'title': 'Rain Dance', 'categoryId': 'c2', 'searchType': 'book', 'contentType': 'EduBook'},"
            + " {'contentId': 'b5', 'title': 'Snow Song', 'categoryId': 'c2', 'searchType': 'book', 'contentType': 'EduBook'}]}";

    @Test
    public void aCategorysPaperFoundBySearchIsSharedToTheGroup() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Share a book to a group (portrait picker)");
        Activity picker = PickerFlow.started(host);
        JobHost.tap(picker.getWindow().getDecorView(), "Reading area");
        // Opening the reading area shows the first category, "Picture books".
        assertEquals(Arrays.asList("Little Bear", "The Moon and the Fox"), PickerFlow.cells(picker, R.id.lesson_cell_title));

        JobHost.tap(picker.getWindow().getDecorView(), "Songs");
        assertEquals(Arrays.asList("Rain Song", "Rain Dance", "Snow Song"), PickerFlow.cells(picker, R.id.lesson_cell_title));
        EditText search = picker.findViewById(R.id.search_bar_edit);
        // A search with the field still empty keeps all three of Songs' papers.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHost.settle();
        assertEquals(3, PickerFlow.cells(picker, R.id.lesson_cell_title).size());
        search.setText("Rain");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobHost.settle();
        // "Rain" keeps two papers in their seed order, so index 1 below is b4, "Rain Dance".
        assertEquals(Arrays.asList("Rain Song", "Rain Dance"), PickerFlow.cells(picker, R.id.lesson_cell_title));

        PickerFlow.pick(picker, 1);
        // Exactly one share row targets group g1, and it carries the picked paper's id.
        List<JsonObject> shared = Server.table("shares").rows().where("targetId", "g1").list;
        assertEquals(1, shared.size());
        assertEquals("b4", shared.get(0).get("mediaId").getAsString());
        assertTrue(picker.isFinishing());
        // The finishing picker's result is passed back to the host, whose report is then "Picked".
        PickerFlow.returnResult(host, picker);
        assertEquals("Picked", JobHost.report(host));
    }

    @Test
    public void categoriesRemovedWhileThePickerIsOpenLeaveTheReadingAreaEmpty() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Share a book to a group (portrait picker)");
        Activity picker = PickerFlow.started(host);
        // meanwhile another admin removes the paper categories
        Server.table("categories").rows().list.forEach(category -> Server.table("categories").delete(category.get("id").getAsString()));
        JobHost.tap(picker.getWindow().getDecorView(), "Reading area");
        assertNotNull(JobHost.findByText(picker.getWindow().getDecorView(), "Nothing in this category yet"));
        assertFalse(picker.isFinishing());
    }
}
