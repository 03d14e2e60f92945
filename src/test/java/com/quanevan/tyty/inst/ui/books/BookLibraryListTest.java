/*
 * Checks that the library list job places a folder share before a book share, and that a folder's
 * cover opens AllMetrialsActivity. Titles are read through PickerFlow.cells. Covers are gathered
 * by a depth-first walk over the window's view tree.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.cells;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookLibraryListTest {
    /**
     * Walks the tree depth-first, checking each view before its children, so found keeps tree
     * order and its first entry is the first cell's cover.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    @Test
    public void theLibraryListsFoldersFirstAndAFolderOpensItsMaterials() {
        // sh10 is a folder and sh12 is a book. The seed lists the book first, so the expected
        // order shows that folders are placed ahead.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\"}],"
                + "\"papers\":[{\"contentId\":\"b6\",\"title\":\"Counting to ten\",\"contentType\":\"EduBook\"}],"
                + "\"shares\":[{\"shareId\":\"sh12\",\"userId\":\"t1\",\"title\":\"Counting to ten\",\"contentType\":\"EduBook\",\"bookType\":\"book\",\"mediaId\":\"b6\"},"
                + "{\"shareId\":\"sh10\",\"userId\":\"t1\",\"title\":\"Class songs\",\"itemType\":\"folder\",\"mediaId\":\"f1\"}]}");
        HostActivity host = openJob("Books: library list");
        assertEquals(List.of("Class songs", "Counting to ten"), cells(host, R.id.library_paper_title));
        List<View> covers = new ArrayList<>();
        collect(host.getWindow().getDecorView(), R.id.library_paper_cover, covers);
        // The first cover belongs to the folder; settle() lets its click start the next activity.
        covers.get(0).performClick();
        settle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AllMetrialsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
