/*
 * Checks the plan home against seeded progress on the four words of SpecialTrainingTest.WORDS. The
 * data helper wraps plan-word entries with an account, a selected plan p1 of 5 words a day on book
 * 11, and that book; each test then opens the plan through WordPlanFlow.openPlan. One test reviews
 * the single due word and sees the review count disappear afterwards. The other has every word
 * reviewed today and expects the finished-for-today toast.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.next;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.openPlan;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class LearnToWordsTest {
    /**
     * planWords is spliced in as raw text, so it must be comma-separated JSON objects, or empty
     * for no progress.
     */
    private static String data(String planWords) {
        return "{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}],"
                + SpecialTrainingTest.WORDS + ",\"studyPlans\":[{\"studyPlanId\":\"p1\",\"userId\":\"t1\",\"wordBookId\":\"11\",\"wordNum\":5,\"selected\":true}],"
                + "\"planWords\":[" + planWords + "]}";
    }

    @Test
    public void thePlanHomeReviewsTheDueWordsFirstAndCountsTheRound() {
        ActivityController<LearnToWordsActivity> controller = openPlan(data(
                "{\"studyPlanId\":\"p1\",\"wordId\":\"w1\",\"learnedDate\":\"2024-05-01\",\"round\":1,\"grasp\":false},"
                        + "{\"studyPlanId\":\"p1\",\"wordId\":\"w2\",\"learnedDate\":\"2024-05-01\",\"round\":3,\"grasp\":true}"));
        LearnToWordsActivity home = controller.get();
        // The review count turns visible once the plan has loaded, so waiting on it keeps the
        // reads below from running before the load.
        await(() -> home.findViewById(R.id.tv_books_fxword_count).getVisibility() == View.VISIBLE);
        assertEquals("Grade 3", text(home, R.id.tv_books_title));
        // w1 and w2 are learned out of four words, giving 2/4, and 2 of 4 is 50%.
        assertEquals("2/4 words", text(home, R.id.tv_books_word_number));
        assertEquals("50% learned", text(home, R.id.tv_books_word_number_p));
        // One due review matches w1, the learned but ungrasped word; 2 new words matches the
        // unlearned w3 and w5, fewer than the plan's 5 a day.
        assertEquals("1", text(home, R.id.tv_books_fxword_count));
        assertEquals("2", text(home, R.id.tv_books_word_count));

        home.findViewById(R.id.tv_btn_left).performClick();
        LearnWordsActivity round = next(home, LearnWordsActivity.class);
        // The round holds just the one due word and prompts with the meaning of cat.
        await(() -> text(round, R.id.tv_learn_progress).equals("1/1"));
        assertEquals("n. a small pet", text(round, R.id.tv_learn_word));
        ((EditText) round.findViewById(R.id.et_learn_spell)).setText("cat");
        round.findViewById(R.id.btn_learn_check).performClick();
        round.findViewById(R.id.btn_learn_next).performClick();
        settle();
        assertEquals("1 of 1 answered right", text(round, R.id.tv_learn_summary));

        // Brings the home back into view so it shows progress after the round.
        controller.pause().stop().restart().start().resume();
        await(() -> home.findViewById(R.id.tv_books_fxword_count).getVisibility() == View.GONE);
        assertEquals("Start learning", text(home, R.id.tv_btn_left));
    }

    @Test
    public void aBookLearnedThroughWithNothingDueIsDoneForToday() {
        StringBuilder learned = new StringBuilder();
        for (String id : new String[]{"w1", "w2", "w3", "w5"}) {
            learned.append(learned.length() > 0 ? "," : "").append("{\"studyPlanId\":\"p1\",\"wordId\":\"").append(id)
                    .append("\",\"learnedDate\":\"2024-05-01\",\"reviewedDate\":\"").append(LocalDate.now()).append("\",\"round\":1,\"grasp\":false}");
        }
        LearnToWordsActivity home = openPlan(data(learned.toString())).get();
        await(() -> text(home, R.id.tv_books_word_number).equals("4/4 words"));
        home.findViewById(R.id.tv_btn_left).performClick();
        settle();
        assertEquals("You have finished today's plan", ShadowToast.getTextOfLatestToast());
    }
}
