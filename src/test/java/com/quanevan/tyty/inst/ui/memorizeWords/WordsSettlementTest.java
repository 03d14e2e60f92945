/*
 * Checks the word-study summary screen that opens from the memorize-words home when the share icon
 * is tapped. The test seeds one selected plan, five words learned today and two study days. It
 * then waits for the home screen to show the share icon, follows the started settlement activity
 * and asserts the count, day, time, institution and name fields. Last, it checks that the share
 * button opens a dialog.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.next;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.openPlan;
import static com.quanevan.tyty.inst.ui.memorizeWords.WordPlanFlow.text;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.quanevan.tyty.inst.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class WordsSettlementTest {
    @Test
    public void todaysStudyIsShownAndSharedAsAPoster() {
        // Today's ISO date is used for both the plan-word records and one study day, so they count
        // as today's study whatever day the test runs.
        String today = LocalDate.now().toString();
        StringBuilder words = new StringBuilder(), learned = new StringBuilder();
        // The loop builds six words (w1 to w6) but only five learned records, since i < 6 skips
        // w6. Today's learned count therefore matches the plan's wordNum of 5.
        for (int i = 1; i <= 6; i++) {
            words.append(i > 1 ? "," : "").append("{\"id\":\"w").append(i).append("\",\"word\":\"word").append(i).append("\",\"wordBookId\":11}");
            if (i < 6) learned.append(i > 1 ? "," : "").append("{\"studyPlanId\":\"p1\",\"wordId\":\"w").append(i)
                    .append("\",\"learnedDate\":\"").append(today).append("\",\"round\":0,\"grasp\":false}");
        }
        // Two wordStudyDays entries are seeded, today and a fixed past day, which is what the
        // expected day count of "2" rests on.
        LearnToWordsActivity home = openPlan("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"title\":\"Riverside\"}],\"wordBooks\":[{\"id\":11,\"title\":\"Grade 3\"}],\"words\":[" + words + "],"
                + "\"studyPlans\":[{\"studyPlanId\":\"p1\",\"userId\":\"t1\",\"wordBookId\":\"11\",\"wordNum\":5,\"selected\":true}],\"planWords\":[" + learned + "],"
                + "\"wordStudyDays\":[{\"userId\":\"t1\",\"date\":\"" + today + "\",\"words\":5,\"grasped\":0,\"seconds\":61},"
                + "{\"userId\":\"t1\",\"date\":\"2024-01-02\",\"words\":3,\"grasped\":1,\"seconds\":100}]}").get();
        // The share icon only becomes visible once the home screen has loaded the plan, so the
        // click waits for it rather than firing at once.
        await(() -> home.findViewById(R.id.img_share_words_achieve).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.img_share_words_achieve).performClick();
        WordsSettlementActivity screen = next(home, WordsSettlementActivity.class);
        // The count is awaited because the settlement screen fills its fields after loading. The
        // asserts that follow read fields filled by that same load.
        await(() -> text(screen, R.id.tv_word_count).equals("5"));
        assertEquals("2", text(screen, R.id.tv_word_day));
        assertEquals("2", text(screen, R.id.tv_word_time));
        assertEquals("Riverside", text(screen, R.id.tv_inst_name));
        assertEquals("Ms Li", text(screen, R.id.tv_user_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_share_word_zw_count).getVisibility());

        screen.findViewById(R.id.btn_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        // Drains the work the share click queued, so none of it runs into the next test.
        settle();
    }
}
