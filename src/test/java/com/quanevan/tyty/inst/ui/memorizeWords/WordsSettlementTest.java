package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.await;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class WordsSettlementTest {
    private static String text(WordsSettlementActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysStudyIsShownAndSharedAsAPoster() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"title\":\"Riverside\"}],"
                + "\"wordStudyDays\":[{\"userId\":\"t1\",\"date\":\"" + LocalDate.now() + "\",\"words\":5,\"grasped\":0,\"seconds\":61},"
                + "{\"userId\":\"t1\",\"date\":\"2024-01-02\",\"words\":3,\"grasped\":1,\"seconds\":100}]}");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (Jobs.Job job : Jobs.ALL) {
            if (job.title.equals("Word study result")) job.opener.open(launcher);
        }
        await(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        WordsSettlementActivity screen = Robolectric.buildActivity(WordsSettlementActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        await(() -> text(screen, R.id.tv_word_count).equals("5"));
        assertEquals("2", text(screen, R.id.tv_word_day));
        assertEquals("2", text(screen, R.id.tv_word_time));
        assertEquals("Riverside", text(screen, R.id.tv_inst_name));
        assertEquals("Ms Li", text(screen, R.id.tv_user_name));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_share_word_zw_count).getVisibility());

        screen.findViewById(R.id.btn_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        settle();
    }
}
