/*
 * Runs the word-book change flow end to end in Robolectric, from the host job through the menu
 * activity and the book list to the recite page. Each activity is built by hand from the intent
 * the previous one started. Results are then passed back up by hand with receiveResult, innermost
 * first. The book list's result reaches the menu, which finishes, and the menu's result reaches
 * the host, which then starts the recite page.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.word.view.RememberWordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeWordBookTest {
    /**
     * Measures and lays out the decor view at a fixed 1080x1920 so the RecyclerView creates and
     * binds its rows; without a layout pass findViewHolderForAdapterPosition has nothing to
     * return.
     */
    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aWordBookPickedFromTheMenuIsRecited() {
        // Two menus whose wordBookMenuType values each match the wordBookType of exactly one book:
        // primary matches 11, school matches 12.
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}],"
                + "\"wordBookMenus\":[{\"wordBookMenuType\":\"primary\",\"title\":\"Primary\"},{\"wordBookMenuType\":\"school\",\"title\":\"School\"}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\",\"wordBookType\":\"primary\"},{\"id\":12,\"title\":\"Our words\",\"wordBookType\":\"school\"}]}");
        HostActivity host = openJob("Books: change word book");
        Intent change = shadowOf(host).getNextStartedActivity();
        ChangeWordBookActivity menu = Robolectric.buildActivity(ChangeWordBookActivity.class, change).setup().get();
        settle();
        layOut(menu);
        RecyclerView entries = menu.findViewById(R.id.recyclerView);
        assertEquals(2, entries.getAdapter().getItemCount());
        // Position 1 is the School menu, so the book list that follows should be filtered to type
        // school.
        entries.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        Intent select = shadowOf(menu).getNextStartedActivity();
        SelectWordBookActivity books = Robolectric.buildActivity(SelectWordBookActivity.class, select).setup().get();
        settle();
        ListView list = books.findViewById(R.id.change_word_book_list);
        // Only book 12 ("Our words") has wordBookType school, so one row remains.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(books.isFinishing());

        // The menu must receive the book list's result before its own result code and intent exist
        // to hand on to the host.
        shadowOf(menu).receiveResult(select, Activity.RESULT_OK, shadowOf(books).getResultIntent());
        assertTrue(menu.isFinishing());
        shadowOf(host).receiveResult(change, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        settle();
        Intent recite = shadowOf(host).getNextStartedActivity();
        assertEquals(RememberWordsActivity.class.getName(), recite.getComponent().getClassName());
        // The handed extra records what the host passed to the recite page; book 12 being there
        // proves the picked book travelled through both results.
        assertTrue(recite.getStringArrayListExtra("handed").contains("Word book: 12"));
    }
}
