/*
 * Tests the word search screen opened from the launcher's "Search words" entry against three
 * seeded words: cat, catch and dog. The type helper sets the input and settles, so the search
 * request and its answer land before any assertion; row looks a word up in the result list. The
 * tests cover prefix matching, opening a result and the history it leaves, a late answer to
 * earlier input, and the empty and blank-input states.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import backend.Server;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.LauncherActivity;
import com.quanevan.tyty.inst.ui.memorizeWords.search.SearchWordsActivity;
import com.quanevan.tyty.inst.ui.memorizeWords.wordDetail.WordDetailPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchWordsTest {
    private SearchWordsActivity screen;

    @Before
    public void open() {
        seed("{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\"}],"
                + "\"words\":[{\"id\":\"w1\",\"word\":\"cat\",\"chinese\":\"n. cat\"},{\"id\":\"w2\",\"word\":\"catch\",\"chinese\":\"v. catch\"},"
                + "{\"id\":\"w3\",\"word\":\"dog\",\"chinese\":\"n. dog\"}]}");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Search words").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The screen is built from the intent the launcher started, so it gets whatever extras the
        // launcher set.
        screen = Robolectric.buildActivity(SearchWordsActivity.class, started).setup().get();
        settle();
    }

    private void type(String text) {
        ((EditText) screen.findViewById(R.id.ed_text)).setText(text);
        settle();
    }

    private View row(String word) {
        return findByText(screen.findViewById(R.id.recycle_search), word);
    }

    @Test
    public void searchOpensTheWordAndKeepsItInHistory() {
        type("cat");
        // "cat" also matches catch, but not dog.
        assertNotNull(row("catch"));
        assertNull(row("dog"));
        ((View) row("cat").getParent()).performClick();
        settle();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(WordDetailPreviewActivity.class.getName(), detail.getComponent().getClassName());

        // Clearing the input brings back the history panel, which now lists cat from the opened
        // result.
        type("");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_history).getVisibility());
        assertNotNull(findByText(screen.findViewById(R.id.recycle_history_search), "cat"));
    }

    @Test
    public void anAnswerForEarlierTextDoesNotCoverTheAnswerForTheTextNowTyped() throws Exception {
        // handlers is a private static map on Server, read by reflection to keep the real search
        // handler so it can be wrapped and later restored.
        java.lang.reflect.Field field = Server.class.getDeclaredField("handlers");
        field.setAccessible(true);
        Server.Handler search = ((java.util.Map<String, Server.Handler>) field.get(null)).get("reciteWord/search");
        // the answer for "ca" comes back only after "dog" has been typed and answered
        Server.handle("reciteWord/search", request -> {
            // Setting the text inside the handler starts and answers the search for dog before
            // ca's answer is returned, so ca's answer arrives last and must not replace dog's
            // results.
            if ("ca".equals(request.str("keyword"))) ((EditText) screen.findViewById(R.id.ed_text)).setText("dog");
            return search.handle(request);
        });
        try {
            type("ca");
            assertNotNull(row("dog"));
            assertNull(row("catch"));
        } finally {
            // The map is static and outlives this test, so the real handler is put back even when
            // an assertion fails.
            Server.handle("reciteWord/search", search);
        }
    }

    @Test
    public void noMatchShowsTheNoDataViewAndBlankInputAsksForAWord() {
        type("zebra");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_no_data).getVisibility());
        // Three spaces count as blank input and give the toast instead of a search.
        type("   ");
        assertEquals("Please enter a word", ShadowToast.getTextOfLatestToast());
    }
}
