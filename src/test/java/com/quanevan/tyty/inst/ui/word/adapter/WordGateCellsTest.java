/*
 * The test seeds one unit with two gates and three words. It picks the book, unfolds the unit,
 * taps the second gate and then that gate's second word. At each step it checks list sizes and the
 * text in the word detail. The row helper lays out the whole window after every tap, so lists
 * created by a tap are measured and bound before their holders are looked up.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A word book's units unfold their gates; a tapped gate lists its words, the one tapped shown in full. */
@RunWith(RobolectricTestRunner.class)
public class WordGateCellsTest {
    /**
     * The entire decor view is laid out, not only the list. Nested lists, such as the gate list
     * inside a unit row, get their rows bound only this way. Each tap changes the tree, so the
     * layout is repeated every time.
     */
    private static View row(HostActivity host, RecyclerView list, int position) {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(HostActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void aGateOfAnUnfoldedUnitListsItsWordsAndATappedWordShowsInFull() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\"}],\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],"
                + "\"wordUnits\":[{\"id\":\"101\",\"wordBookId\":11,\"unitName\":\"Unit 1\"}],"
                + "\"wordGates\":[{\"gateId\":\"1001\",\"gateName\":\"Gate 1\",\"unitId\":\"101\",\"wordBookId\":11,\"lessonId\":\"L1\"},"
                + "{\"gateId\":\"1002\",\"gateName\":\"Gate 2\",\"unitId\":\"101\",\"wordBookId\":11,\"lessonId\":\"L2\"}],"
                + "\"words\":[{\"word\":\"cat\",\"phonetic\":\"/kaet/\",\"gateId\":\"1001\"},{\"word\":\"bird\",\"gateId\":\"1002\"},"
                + "{\"word\":\"fish\",\"phonetic\":\"/fish/\",\"chinese\":\"n. fish\",\"gateId\":\"1002\"}]}");
        HostActivity host = openJob("A word book's units, gates and words");
        ListView books = host.findViewById(R.id.word_books_list);
        books.performItemClick(books.getChildAt(0), 0, 0);
        settle();
        RecyclerView units = host.findViewById(R.id.word_units_list);
        View unit = row(host, units, 0);
        // Before the tap, the unit is folded and its gate list hidden.
        assertEquals(View.GONE, unit.findViewById(R.id.rv_gate_list).getVisibility());
        unit.performClick();
        settle();
        // The returned row is ignored. The call only lays the window out again, so the newly shown
        // gate list is measured and bound.
        row(host, units, 0);
        RecyclerView gates = host.findViewById(R.id.rv_gate_list);
        // Unit 101 owns gates 1001 and 1002, so the count is 2.
        assertEquals(2, gates.getAdapter().getItemCount());
        row(host, gates, 1).performClick();
        settle();
        RecyclerView words = host.findViewById(R.id.gate_words_list);
        // Gate 1002 holds bird and fish. Before any word is tapped, the detail shows the first
        // word, bird.
        assertEquals(2, words.getAdapter().getItemCount());
        assertEquals("bird", text(host, R.id.tv_word));
        row(host, words, 1).performClick();
        settle();
        // Fish has both phonetic and chinese values, so all three detail fields are filled. They
        // are joined with spaces here only to compare them in one string.
        assertEquals("fish /fish/ n. fish", text(host, R.id.tv_word) + " " + text(host, R.id.tv_phonetic) + " " + text(host, R.id.tv_chinese));
        // The tapped word's row is marked by its blue line.
        assertEquals(View.VISIBLE, row(host, words, 1).findViewById(R.id.v_word_child_blue_line).getVisibility());
    }
}
