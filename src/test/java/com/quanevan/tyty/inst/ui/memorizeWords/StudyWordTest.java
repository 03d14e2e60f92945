/*
 * Walks the gate-study flow from the host job "Study a word book's gates". The seed has one book
 * with two units, Gate 1 holding cat and dog and Gate 3 holding red. The test picks the book,
 * studies Gate 1 in a round and opens the book result. A second test starts
 * BookWordsSettlementActivity directly through its Launcher and checks the texts it shows for the
 * given arguments.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.next;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.row;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.word.assign.StudyWordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudyWordTest {
    @Test
    public void aGatesWordsAreStudiedMarkedAndSummedUp() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],"
                + "\"wordUnits\":[{\"id\":\"101\",\"wordBookId\":11,\"unitName\":\"Unit 1\"},{\"id\":\"102\",\"wordBookId\":11,\"unitName\":\"Unit 2\"}],"
                + "\"wordGates\":[{\"gateId\":\"1001\",\"gateName\":\"Gate 1\",\"unitId\":\"101\",\"wordBookId\":11,\"lessonId\":\"L1\"},"
                + "{\"gateId\":\"1003\",\"gateName\":\"Gate 3\",\"unitId\":\"102\",\"wordBookId\":11,\"lessonId\":\"L3\"}],"
                + "\"words\":[{\"id\":\"w1\",\"word\":\"cat\",\"chinese\":\"a pet\",\"oneLineChinese\":\"a pet\",\"gateId\":\"1001\",\"wordBookId\":11},"
                + "{\"id\":\"w2\",\"word\":\"dog\",\"chinese\":\"it barks\",\"oneLineChinese\":\"it barks\",\"gateId\":\"1001\",\"wordBookId\":11},"
                + "{\"id\":\"w5\",\"word\":\"red\",\"chinese\":\"a colour\",\"oneLineChinese\":\"a colour\",\"gateId\":\"1003\",\"wordBookId\":11}]}");
        HostActivity host = openJob("Study a word book's gates");
        // The book list fills asynchronously, so the click waits until it has at least one row.
        await(() -> ((ListView) host.findViewById(R.id.word_books_list)).getChildCount() > 0);
        ListView books = host.findViewById(R.id.word_books_list);
        // Clicks the first book at position 0 the way a user tap does, firing the list's item
        // click listener.
        books.performItemClick(books.getChildAt(0), 0, 0);
        StudyWordActivity study = next(host, StudyWordActivity.class);
        // Only one gate row is expected although two gates are seeded; it is Gate 1, with its
        // tv_flag hidden before any study.
        await(() -> ((RecyclerView) study.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 1);
        assertEquals("Grade 3", text(study, R.id.select_word_title));
        View gate = row(study, R.id.recyclerview, 0);
        assertEquals("Gate 1", ((android.widget.TextView) gate.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, gate.findViewById(R.id.tv_flag).getVisibility());

        gate.findViewById(R.id.btn_study).performClick();
        LearnWordsActivity round = next(study, LearnWordsActivity.class);
        for (int i = 0; i < 2; i++) {
            RecyclerView options = round.findViewById(R.id.rv_learn_answers);
            // Each pick uses the adapter's answer position, so both of Gate 1's words are answered
            // right.
            row(round, R.id.rv_learn_answers, ((WordsOptionAdapter) options.getAdapter()).getAnswerPosition()).performClick();
            round.findViewById(R.id.btn_learn_next).performClick();
            settle();
        }
        assertEquals("2 of 2 answered right", text(round, R.id.tv_learn_summary));
        // After the round, tv_flag shows on Gate 1's row on the study screen, which is still alive
        // behind the round.
        assertEquals(View.VISIBLE, row(study, R.id.recyclerview, 0).findViewById(R.id.tv_flag).getVisibility());

        round.findViewById(R.id.btn_learn_finish).performClick();
        BookWordsSettlementActivity result = next(round, BookWordsSettlementActivity.class);
        // The result counts the round's two words.
        assertEquals("2", text(result, R.id.tv_word_count));
    }

    @Test
    public void theBookResultShowsTheStarFlagItIsGiven() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}]}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Starts the settlement screen directly with three numeric arguments, skipping the study
        // flow, so only the account needs seeding.
        BookWordsSettlementActivity.Launcher.start(host, 120, 8, 2);
        BookWordsSettlementActivity result = next(host, BookWordsSettlementActivity.class);
        assertEquals("You learned the whole book this week!", text(result, R.id.star_tip));
        assertEquals(View.GONE, result.findViewById(R.id.tv_star).getVisibility());
        assertEquals("2", text(result, R.id.tv_word_time));
    }
}
