/*
 * Drives the HideModeManager singleton against seeded server data. refreshHideModeState reports
 * success and a state through its callback, and settle() lets each request finish before the next
 * call. The first refresh reports a change and a second one over the same data reports none, so
 * the manager keeps the last state between calls. loadGrowthDiaryState follows the server's
 * diaries while signed in; with no account it calls back at once and every flag reads true.
 */
package com.quanevan.tyty.common.tools;

import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HideModeManagerTest {
    /**
     * A JSON fragment that ends in a comma, pasted just after the opening brace of each seed: the
     * signed-in s1 of institution i1.
     */
    private static final String ME = "\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\",\"institutionId\":\"i1\"}],";

    @Test
    public void refreshTellsWhatChangedSinceTheLastRefresh() {
        seed("{" + ME + "\"institutions\":[{\"id\":\"i1\",\"features\":{\"qualityDiscipline\":true}}],"
                + "\"growthDiaries\":[{\"id\":\"d1\",\"userId\":\"s1\"}],"
                + "\"reports\":[{\"id\":\"r1\",\"userId\":\"s1\",\"title\":\"Term report\"}],"
                + "\"paidContents\":[{\"id\":\"p1\",\"userIds\":[\"s1\"]}]}");
        HideModeManager manager = HideModeManager.getInstance();
        List<Boolean> changes = new ArrayList<>();
        // Each callback adds true only when the refresh succeeded and its state reports a change.
        manager.refreshHideModeState((success, state) -> changes.add(success && state.hasAnyChange()));
        settle();
        manager.refreshHideModeState((success, state) -> changes.add(success && state.hasAnyChange()));
        settle();
        // true for the first refresh, false for the second over unchanged data.
        assertEquals(List.of(true, false), changes);
        assertTrue(manager.isHasGrowthRecord());
    }

    @Test
    public void diaryGroupsFollowTheServerAndEverythingShowsSignedOut() {
        seed("{" + ME + "\"growthDiaries\":[]}");
        HideModeManager manager = HideModeManager.getInstance();
        List<Boolean> finished = new ArrayList<>();
        // No diaries for s1, so after the request settles there are no diary groups.
        manager.loadGrowthDiaryState(finished::add);
        settle();
        assertFalse(manager.isHasGrowthDiaryGroups());

        // The seed has no account; the second load calls back without settle() and turns all three
        // flags on.
        seed("{\"users\":[]}");
        manager.loadGrowthDiaryState(finished::add);
        assertTrue(manager.isHasGrowthDiaryGroups());
        assertTrue(manager.isShowBook() && manager.isHasGrowthRecord());
        assertEquals(List.of(true, true), finished);
    }
}
