/*
 * Tests sharing books to a category. Setup seeds two categories and two book papers. The job opens
 * a dialog listing the categories, and tapping one shares every book to it. The tests check the
 * shares table, the newest toast and an event-bus post. One test replaces the share handler with
 * one that throws, then restores the registered handlers by reflection. Another calls the
 * fragment's static shareToCategory directly, with one seeded id and one unknown id, to check the
 * partial and total failure toasts.
 */
package com.quanevan.tyty.qpinst.ui.books.dialog;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.share.ShareParamter;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Server;
import constants.ShareConstants;

@RunWith(RobolectricTestRunner.class)
public class SelectCategoryDialogTest {
    @Before
    public void seedServer() {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\"}],"
                + "\"categories\":[{\"id\":\"c1\",\"title\":\"Picture books\"},{\"id\":\"c2\",\"title\":\"Songs\"}],"
                + "\"papers\":[{\"contentId\":\"b1\",\"title\":\"Little Bear\",\"searchType\":\"book\",\"contentType\":\"EduBook\"},"
                + "{\"contentId\":\"b2\",\"title\":\"Rain Song\",\"searchType\":\"book\",\"contentType\":\"EduBook\"}]}");
    }

    private static List<JsonObject> sharesIn(String categoryId) {
        return Server.table("shares").rows().where("categoryId", categoryId).list;
    }

    @Test
    public void pickingACategorySharesEveryBookToIt() {
        AtomicReference<Object> posted = new AtomicReference<>();
        // The listener records whatever data is posted under CATEGORY_SHARED, so the test can
        // check which category was named.
        AppConfig.services.eventBus.register(ShareConstants.CATEGORY_SHARED, (action, data) -> posted.set(data));
        HostActivity host = openJob("Books: share to a category");
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Songs").performClick();
        settle();
        // Both seeded books, b1 and b2, were shared to Songs (c2), so c2 holds two shares.
        assertEquals(2, sharesIn("c2").size());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals("c2", ((LSCategory) posted.get()).id);
    }

    @Test
    public void aShareRequestThatGetsNoAnswerIsToldAsAFailure() throws Exception {
        // This handler replaces the share endpoint and throws on every request, so the client
        // never receives an answer.
        Server.handle("share/shareContent", request -> {
            throw new IllegalStateException("connection reset");
        });
        try {
            openJob("Books: share to a category");
            findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Songs").performClick();
            settle();
            assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
            assertEquals(0, sharesIn("c2").size());
        } finally {
            // the stand-in server's handlers outlive the test: put the real one back
            Method register = Class.forName("backend.BooksHandlers").getDeclaredMethod("register");
            register.setAccessible(true);
            register.invoke(null);
        }
    }

    private static ShareParamter content(String id) {
        // Wraps an EduBook share with the given media id. The id "gone" matches no seeded paper.
        SShare share = new SShare();
        share.mediaId = id;
        share.contentType = eContentType.EduBook;
        return new ShareParamter(share);
    }

    @Test
    public void failedSharesAreToldAndPostNothing() {
        openJob("Books: icon type");
        LSCategory songs = new LSCategory();
        songs.id = "c2";
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The call skips the dialog and goes straight to shareToCategory with one valid id and one
        // unknown id.
        SelectCategoryDialogFragment.shareToCategory(AppConfig.appContext, songs, Arrays.asList(content("b1"), content("gone")), result::set);
        settle();
        assertEquals("Some contents could not be shared", ShadowToast.getTextOfLatestToast());
        // With one of the two shares failing, the partial-failure toast appears and the callback
        // is never called, so result stays null.
        assertNull(result.get());
        SelectCategoryDialogFragment.shareToCategory(AppConfig.appContext, songs, Arrays.asList(content("gone")), result::set);
        settle();
        assertEquals("Sharing failed", ShadowToast.getTextOfLatestToast());
        // Only b1 from the first call was stored. The second call failed entirely and added
        // nothing, so c2 holds 1.
        assertEquals(1, sharesIn("c2").size());
    }
}
