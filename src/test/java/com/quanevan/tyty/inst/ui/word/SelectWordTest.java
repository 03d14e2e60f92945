/*
 * Tests for the homework word picker. The open helper seeds an institution with a per-assignment
 * word limit, a book with two units, three gates and five words. It picks that book in the host's
 * list and builds the SelectWordActivity from the intent the host started. The helpers then tap
 * word tags, check a gate's check-all box and confirm. The picker's result is fed back to the
 * host, whose report lists the chosen words. The fields carry the host, that intent and the picker
 * between calls, so open must run first in each test.
 */
package com.quanevan.tyty.inst.ui.word;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.word.assign.SelectWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectWordTest {
    private HostActivity host;
    /**
     * The intent is kept so that confirm can deliver the picker's result to the host as the answer
     * to that exact request.
     */
    private Intent started;
    private SelectWordActivity screen;

    /**
     * The limit is spliced into wordsAssignmentNumLimit. A limit of 50 is above the five seeded
     * words. A limit of 2 is exceeded once cat and a two-word gate are chosen, which makes 3.
     */
    private void open(int limit) {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"instExtendConfig\":{\"wordsAssignmentNumLimit\":" + limit + "}}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],"
                + "\"wordUnits\":[{\"id\":\"101\",\"wordBookId\":11,\"unitName\":\"Unit 1\"},{\"id\":\"102\",\"wordBookId\":11,\"unitName\":\"Unit 2\"}],"
                + "\"wordGates\":[{\"gateId\":\"1001\",\"gateName\":\"Gate 1\",\"unitId\":\"101\",\"wordBookId\":11},"
                + "{\"gateId\":\"1002\",\"gateName\":\"Gate 2\",\"unitId\":\"101\",\"wordBookId\":11},"
                + "{\"gateId\":\"1003\",\"gateName\":\"Gate 3\",\"unitId\":\"102\",\"wordBookId\":11}],"
                + "\"words\":[{\"word\":\"cat\",\"gateId\":\"1001\"},{\"word\":\"dog\",\"gateId\":\"1001\"},"
                + "{\"word\":\"bird\",\"gateId\":\"1002\"},{\"word\":\"fish\",\"gateId\":\"1002\"},{\"word\":\"red\",\"gateId\":\"1003\"}]}");
        host = openJob("Choose words for homework");
        ListView books = host.findViewById(R.id.word_books_list);
        books.performItemClick(books.getChildAt(0), 0, 0);
        // The host is expected to have started the picker when the book was tapped. The intent of
        // that start is taken here.
        started = shadowOf(host).getNextStartedActivity();
        screen = Robolectric.buildActivity(SelectWordActivity.class, started).setup().get();
        settle();
    }

    private View gateRow(int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Exact specs give the list a fixed 1000 by 2000 size, so rows are laid out and bound
        // before the holder lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapWord(String word) {
        // The word is found by its text. The click goes to that text view's parent, which is the
        // tag that handles taps.
        View tag = (View) findByText(screen.findViewById(R.id.recyclerview), word).getParent();
        tag.performClick();
        settle();
    }

    private void confirm() {
        screen.findViewById(R.id.confirm_btn).performClick();
        settle();
        // Robolectric does not pass results between separately built activities. The picker's
        // result code and intent are therefore handed to the host by hand, keyed to the intent
        // that started the picker.
        shadowOf(host).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    @Test
    public void chosenWordsAndWholeGatesComeBackToTheHomework() {
        open(50);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_unit_list).getVisibility());
        tapWord("cat");
        ((CheckBox) gateRow(1).findViewById(R.id.cb_check_all)).performClick();
        settle();
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String chosen = report(host);
        assertTrue(chosen, chosen.startsWith("Chosen: ") && chosen.contains("cat") && chosen.contains("bird") && chosen.contains("fish"));
        // Dog shares a gate with cat but was not tapped, so tapping one word must not select its
        // gate.
        assertFalse(chosen, chosen.contains("dog"));
    }

    @Test
    public void aWholeGateOverTheLimitIsRefused() {
        open(2);
        tapWord("cat");
        CheckBox all = gateRow(1).findViewById(R.id.cb_check_all);
        all.performClick();
        settle();
        // With cat already chosen, the gate's two words would make 3 against a limit of 2. The
        // whole gate is refused, its box stays unchecked, and only cat is returned.
        assertEquals("At most 2 words can be chosen", ShadowToast.getTextOfLatestToast());
        assertFalse(all.isChecked());
        confirm();
        assertEquals("Chosen: cat", report(host));
    }
}
