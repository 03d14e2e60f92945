/*
 * Starts the launcher, follows its "Sync learning: switch book" entry to the intent it starts, and
 * builds the switch-book screen from that intent. The seed holds two categories, each with one
 * paper. The first category's book is listed when the screen opens, tapping "Songs" brings up c2's
 * book, and tapping that book's row binds it. The bind is checked four ways: the server's bindBook
 * record, the event-bus post, the shared preference and the toast.
 */
package com.quanevan.tyty.inst.activity;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanevan.service.social.model.BindBookResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.app.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SyncLearningSwitchBookTest {
    @Test
    public void pickACategoryAndBindABook() {
        seed("{\"account\":{\"userId\":\"s1\"},\"users\":[{\"userId\":\"s1\"}],"
                + "\"categories\":[{\"id\":\"c1\",\"title\":\"Picture books\",\"index\":0},{\"id\":\"c2\",\"title\":\"Songs\",\"index\":1}],"
                + "\"papers\":[{\"contentId\":\"b1\",\"title\":\"Little Bear\",\"categoryId\":\"c1\"},"
                + "{\"contentId\":\"b3\",\"title\":\"Rain Song\",\"categoryId\":\"c2\"}]}");
        AtomicReference<Object> posted = new AtomicReference<>();
        // Keeps whatever is posted for event 151, which the bind must post as a BindBookResponse.
        AppConfig.services.eventBus.register(151, (action, data) -> posted.set(data));
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        findByText(launcher.getWindow().getDecorView(), "Sync learning: switch book").performClick();
        // The screen is built from the launcher's own intent, so it gets whatever extras the
        // launcher entry passes.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        SyncLearningSwitchBookActivity screen = Robolectric.buildActivity(SyncLearningSwitchBookActivity.class, started).setup().get();
        settle();
        View root = screen.getWindow().getDecorView();
        // Only the books of the first category (index 0) are listed at first.
        assertNotNull(findByText(root, "Little Bear"));
        assertNull(findByText(root, "Rain Song"));

        findByText(root, "Songs").performClick();
        settle();
        View rain = findByText(root, "Rain Song");
        assertEquals(View.VISIBLE, rain.getVisibility());
        ((View) rain.getParent()).performClick();
        settle();

        // Asks the server which book is bound for the Public_Book bind type.
        JsonObject bound = JsonParser.parseString(Server.call("book/bindBook", "{\"bindType\":\"Public_Book\"}")).getAsJsonObject();
        assertEquals("b3", bound.get("contentId").getAsString());
        assertEquals("b3", ((BindBookResponse) posted.get()).contentId);
        assertEquals("b3", screen.getSharedPreferences("sync_learning_schedule", 0).getString("contentId", null));
        assertEquals("The book is bound", ShadowToast.getTextOfLatestToast());
    }
}
