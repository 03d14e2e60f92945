/*
 * Covers the special-training screen opened from the plan home's img_learnWord_zxxl button, and
 * the rounds and word lists it leads to. The setup seeds book 11's four words: w1 learned on
 * 2024-05-01 and ungrasped, w2 at round 3 and grasped, w5 learned today, and w3 collected into the
 * lexicon. It then waits until the shengci tab is selected. The tests read tab counts, play
 * picking and dictation rounds through LearnWordsActivity, sort and filter UserWordsListActivity,
 * and check that a new training ignores a leftover shared word list.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.findByText;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.laidOut;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.next;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.openPlan;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.row;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.text;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.memorizeWords.userWordsList.UserWordsListActivity;
import com.quanevan.tyty.inst.ui.memorizeWords.views.SpecialTrainingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpecialTrainingTest {
    /**
     * Book 11 with four words, shared with LearnToWordsTest; the ids skip w4, and each word's
     * chinese and oneLineChinese are equal and start with a part of speech.
     */
    static final String WORDS = "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],\"words\":["
            + "{\"id\":\"w1\",\"word\":\"cat\",\"chinese\":\"n. a small pet\",\"oneLineChinese\":\"n. a small pet\",\"wordBookId\":11},"
            + "{\"id\":\"w2\",\"word\":\"dog\",\"chinese\":\"n. a pet that barks\",\"oneLineChinese\":\"n. a pet that barks\",\"wordBookId\":11},"
            + "{\"id\":\"w3\",\"word\":\"bird\",\"chinese\":\"n. it flies\",\"oneLineChinese\":\"n. it flies\",\"wordBookId\":11},"
            + "{\"id\":\"w5\",\"word\":\"red\",\"chinese\":\"adj. the colour of blood\",\"oneLineChinese\":\"adj. the colour of blood\",\"wordBookId\":11}]";
    private LearnToWordsActivity home;
    private SpecialTrainingActivity training;

    @Before
    public void open() {
        // w5's learnedDate is today's date, so it always falls in the newest day group whatever
        // day the test runs.
        home = openPlan("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}]," + WORDS
                + ",\"studyPlans\":[{\"studyPlanId\":\"p1\",\"userId\":\"t1\",\"wordBookId\":\"11\",\"wordNum\":5,\"selected\":true}],"
                + "\"planWords\":[{\"studyPlanId\":\"p1\",\"wordId\":\"w1\",\"learnedDate\":\"2024-05-01\",\"round\":1,\"grasp\":false},"
                + "{\"studyPlanId\":\"p1\",\"wordId\":\"w2\",\"learnedDate\":\"2024-05-01\",\"round\":3,\"grasp\":true},"
                + "{\"studyPlanId\":\"p1\",\"wordId\":\"w5\",\"learnedDate\":\"" + LocalDate.now() + "\",\"round\":0,\"grasp\":false}],"
                + "\"lexicon\":[{\"userId\":\"t1\",\"type\":\"lexiconCollect\",\"wordId\":\"w3\",\"date\":\"2024-05-02\"}]}").get();
        home.findViewById(R.id.img_learnWord_zxxl).performClick();
        training = next(home, SpecialTrainingActivity.class);
        // The shengci tab becomes selected once the screen has loaded, so each test starts after
        // that point.
        await(() -> tab(R.id.tab_SpecialTraining_shengci).isSelect());
    }

    private SpecialTrainingTabLayout tab(int id) {
        return training.findViewById(id);
    }

    /** The texts of the rows' views with that id, top to bottom. */
    private static List<String> texts(Activity screen, int listId, int id) {
        // Laying out first makes sure rows are bound; only laid-out children are read, and rows
        // without a view of that id are skipped, so header rows and word rows in one list can be
        // read separately.
        RecyclerView list = laidOut(screen, listId);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) found.add(view.getText().toString());
        }
        return found;
    }

    @Test
    public void theTabsCountTheListsAndARoundPicksMeanings() {
        // The counts match the seed: shengci 1 for the collected w3, yixuexi 1 for w5 (the word
        // its dictation round uses), fuxizhong 2 for w5 and w1 (as its list shows below) and
        // yizhangwo 1 for the grasped w2; cuoci has no words and is hidden.
        assertEquals("1", tab(R.id.tab_SpecialTraining_shengci).getNumber());
        assertEquals(View.GONE, tab(R.id.tab_SpecialTraining_cuoci).getVisibility());
        assertEquals("1", tab(R.id.tab_SpecialTraining_yixuexi).getNumber());
        assertEquals("2", tab(R.id.tab_SpecialTraining_fuxizhong).getNumber());
        assertEquals("1", tab(R.id.tab_SpecialTraining_yizhangwo).getNumber());

        // The book tab's round covers all four words of book 11.
        tab(R.id.tab_SpecialTraining_book).performClick();
        training.findViewById(R.id.af_specialTraining_tjxy).performClick();
        LearnWordsActivity round = next(training, LearnWordsActivity.class);
        for (int i = 0; i < 4; i++) {
            assertEquals((i + 1) + "/4", text(round, R.id.tv_learn_progress));
            RecyclerView options = round.findViewById(R.id.rv_learn_answers);
            assertEquals(4, options.getAdapter().getItemCount());
            int answer = ((WordsOptionAdapter) options.getAdapter()).getAnswerPosition();
            // The first pick is shifted one place past the answer, modulo 4, so it is always a
            // different option among the four; the other three picks are right, giving 3 of 4.
            row(round, R.id.rv_learn_answers, i == 0 ? (answer + 1) % 4 : answer).performClick();
            settle();
            round.findViewById(R.id.btn_learn_next).performClick();
            settle();
        }
        assertEquals("3 of 4 answered right", text(round, R.id.tv_learn_summary));
        // In the review list the view marker shows on the first, wrongly answered word and not on
        // the second.
        assertEquals(View.VISIBLE, row(round, R.id.rv_learn_review, 0).findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, row(round, R.id.rv_learn_review, 1).findViewById(R.id.view).getVisibility());
    }

    @Test
    public void aWrongPickShowsTheRightMeaningAndTheWord() {
        training.findViewById(R.id.af_specialTraining_kcxy).performClick();
        LearnWordsActivity round = next(training, LearnWordsActivity.class);
        // On the shengci tab the round runs on the collected w3, bird.
        assertEquals("bird", text(round, R.id.tv_learn_word));
        View option = row(round, R.id.rv_learn_answers, 0);
        // The option text "n. it flies" is shown split into the part of speech n. and the meaning.
        assertEquals("it flies", ((TextView) option.findViewById(R.id.tv_meaning)).getText().toString());
        assertEquals("n.", ((TextView) option.findViewById(R.id.tv_pron)).getText().toString());
        option.performClick();
        settle();
        assertEquals(View.VISIBLE, row(round, R.id.rv_learn_answers, 0).findViewById(R.id.anim).getVisibility());
        assertEquals(View.VISIBLE, round.findViewById(R.id.btn_learn_next).getVisibility());
    }

    @Test
    public void dictationChecksTheTypedSpelling() {
        tab(R.id.tab_SpecialTraining_yixuexi).performClick();
        training.findViewById(R.id.af_specialTraining_dcqh).performClick();
        LearnWordsActivity round = next(training, LearnWordsActivity.class);
        // The dictation prompt is the meaning of red, w5, the word on the yixuexi tab.
        assertEquals("adj. the colour of blood", text(round, R.id.tv_learn_word));
        ((EditText) round.findViewById(R.id.et_learn_spell)).setText("rad");
        round.findViewById(R.id.btn_learn_check).performClick();
        settle();
        // After the check, the answer list spells the right word letter by letter, not the typed
        // rad, with its first letter drawn in ls_new_color_red.
        assertEquals(List.of("r", "e", "d"), texts(round, R.id.rv_learn_answers, R.id.tv_letter));
        TextView letter = row(round, R.id.rv_learn_answers, 0).findViewById(R.id.tv_letter);
        assertEquals(round.getColor(R.color.ls_new_color_red), letter.getCurrentTextColor());
        round.findViewById(R.id.btn_learn_next).performClick();
        settle();
        // The misspelling counts as wrong, so the one word gives 0 right.
        assertEquals("0 of 1 answered right", text(round, R.id.tv_learn_summary));
    }

    @Test
    public void theWordListsSortAndFilterByTheDayTheWordsCameIn() {
        tab(R.id.tab_SpecialTraining_fuxizhong).performClick();
        training.findViewById(R.id.ll_specialTraining_more).performClick();
        UserWordsListActivity lists = next(training, UserWordsListActivity.class);
        await(() -> ((RecyclerView) lists.findViewById(R.id.rv_words)).getAdapter() != null);
        String today = LocalDate.now().toString();
        // Words sit under day headers, w5 under today and w1 under 2024-05-01, so red is listed
        // before cat.
        assertEquals(List.of(today, "2024-05-01"), texts(lists, R.id.rv_words, R.id.time));
        assertEquals(List.of("red", "cat"), texts(lists, R.id.rv_words, R.id.tv_word));

        // After the tap on "Newest first", cat leads the list, the reverse of the opening order.
        findByText(lists.getWindow().getDecorView(), "Newest first").performClick();
        await(() -> texts(lists, R.id.rv_words, R.id.tv_word).get(0).equals("cat"));
        // The tap on "All" narrows the list to red alone.
        findByText(lists.getWindow().getDecorView(), "All").performClick();
        await(() -> texts(lists, R.id.rv_words, R.id.tv_word).size() == 1);
        assertEquals(List.of("red"), texts(lists, R.id.rv_words, R.id.tv_word));

        // Title row 4 opens a list that starts empty under the current filter; after the next
        // three taps it shows only dog, the grasped w2, with no day headers.
        row(lists, R.id.rv_words_list_titles, 4).performClick();
        await(() -> lists.findViewById(R.id.tv_words_empty).getVisibility() == View.VISIBLE);
        findByText(lists.getWindow().getDecorView(), "Last 7 days").performClick();
        findByText(lists.getWindow().getDecorView(), "Last 3 days").performClick();
        findByText(lists.getWindow().getDecorView(), "By time added").performClick();
        await(() -> texts(lists, R.id.rv_words, R.id.tv_word).size() == 1);
        assertEquals(List.of("dog"), texts(lists, R.id.rv_words, R.id.tv_word));
        assertTrue(texts(lists, R.id.rv_words, R.id.time).isEmpty());
    }

    @Test
    public void aNewTrainingFetchesTheBookAgain() {
        Word stale = new Word();
        stale.word = "horse";
        // Plants a stale one-word list, horse, in the companion's shared words before the second
        // opening.
        SpecialTrainingActivity.Companion.setSharedWords(Collections.singletonList(stale));
        home.findViewById(R.id.img_learnWord_zxxl).performClick();
        SpecialTrainingActivity again = next(home, SpecialTrainingActivity.class);
        await(() -> ((SpecialTrainingTabLayout) again.findViewById(R.id.tab_SpecialTraining_shengci)).isSelect());
        again.findViewById(R.id.tab_SpecialTraining_book).performClick();
        again.findViewById(R.id.af_specialTraining_tjxy).performClick();
        LearnWordsActivity round = next(again, LearnWordsActivity.class);
        // 1/4 and cat show that the round uses book 11's four words, not the planted horse.
        assertEquals("1/4", text(round, R.id.tv_learn_progress));
        assertEquals("cat", text(round, R.id.tv_learn_word));
    }
}
