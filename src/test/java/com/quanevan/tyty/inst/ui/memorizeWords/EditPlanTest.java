/*
 * Drives the plan editor reached from a plan home. The setup seeds fifteen words, twelve in book
 * 11 and three in book 12. It creates a plan for the first book through WordPlanFlow.openPlan,
 * waits for a daily count of 5 and taps into EditPlanToWordsActivity. One test picks a new daily
 * count on the wheel and checks that the home shows it after coming back into view. The other
 * opens the book-change tab and follows a tap on the other book into plan creation.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.findByText;
import static app.profile.JobHost.settle;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.next;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.openPlan;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.row;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.WordBook;
import com.quanevan.tyty.inst.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditPlanTest {
    /**
     * Kept as a controller rather than an activity so a test can walk the home through pause and
     * resume after the editor closes.
     */
    private ActivityController<LearnToWordsActivity> home;
    private EditPlanToWordsActivity edit;

    @Before
    public void open() {
        StringBuilder words = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            // Word i goes to book 11 for i up to 12 and to book 12 after that, so w13 to w15 are
            // book 12's three words; a comma comes before every entry except the first.
            words.append(i > 1 ? "," : "").append("{\"id\":\"w").append(i).append("\",\"word\":\"word").append(i)
                    .append("\",\"wordBookId\":").append(i <= 12 ? 11 : 12).append("}");
        }
        home = openPlan("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}],"
                + "\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"},{\"id\":12,\"title\":\"Grade 4\"}],\"words\":[" + words + "]}");
        await(() -> text(home.get(), R.id.tv_books_word_count).equals("5"));
        home.get().findViewById(R.id.linear_learn_word).performClick();
        edit = next(home.get(), EditPlanToWordsActivity.class);
    }

    @Test
    public void theEditTabChangesTheWordsADay() {
        NumberPicker wheel = edit.findViewById(R.id.plan_wheel_counts);
        // Book 11's twelve words give these day counts: 5 a day takes 3 days, 10 a day takes 2 and
        // 12 a day takes 1.
        assertEquals(Arrays.asList("5 words a day, 3 days", "10 words a day, 2 days", "12 words a day, 1 days"),
                Arrays.asList(wheel.getDisplayedValues()));
        // Index 1 is the second entry, 10 words a day.
        wheel.setValue(1);
        edit.findViewById(R.id.plan_wheel_confirm).performClick();
        await(edit::isFinishing);
        // Takes the home back through the lifecycle of returning to it, after which its count must
        // read 10.
        home.pause().stop().restart().start().resume();
        await(() -> text(home.get(), R.id.tv_books_word_count).equals("10"));
    }

    @Test
    public void theChangeTabMarksTheBookStudiedAndStartsAPlanOfAnother() {
        findByText(edit.getWindow().getDecorView(), "Change the word book").performClick();
        settle();
        await(() -> {
            RecyclerView books = edit.findViewById(R.id.rv_change_word_books);
            return books.getAdapter().getItemCount() == 2;
        });
        // The tv_zzxx marker shows on the first book row, the book the plan was made for, and
        // stays hidden on the other row.
        assertEquals(View.VISIBLE, row(edit, R.id.rv_change_word_books, 0).findViewById(R.id.tv_zzxx).getVisibility());
        View other = row(edit, R.id.rv_change_word_books, 1);
        assertEquals(View.GONE, other.findViewById(R.id.tv_zzxx).getVisibility());
        other.performClick();
        CreatePlanToWordsActivity create = next(edit, CreatePlanToWordsActivity.class);
        WordBook book = (WordBook) create.getIntent().getSerializableExtra("BOOK");
        assertEquals("Grade 4", book.title);
        // Book 12 holds w13 to w15, so its count starts with 3.
        assertTrue(text(create, R.id.tv_books_word_count).startsWith("3"));
    }
}
