/*
 * Checks when paid content opens and when it is refused. A book opens only when paidContents has
 * an entry whose id equals the book's paidBookType and whose userIds include the signed-in user
 * t1. Otherwise no activity starts, and a toast or a locked dialog appears instead. Each case
 * seeds the backend, opens a named job on HostActivity, taps a cell found by its text, and reads
 * the next started intent, the latest toast or the latest dialog. A second seed and a fresh
 * openJob inside one test give the other side of the same rule.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanevan.tyty.common.activity.MallActivity;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.books.solving.WebPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaidBooksTest {
    /**
     * Appends extra top-level fields to a base of one account t1 in institution i1. The argument
     * must be complete comma-separated JSON fields with no trailing comma, because the closing
     * brace is added here.
     */
    private static void seedWith(String more) {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],\"institutions\":[{\"id\":\"i1\"}]," + more + "}");
    }

    /**
     * Lays out the whole window so findByText searches views that have been measured and bound.
     */
    private static View laidOut(HostActivity host) {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * The matched text usually sits in a child view without a listener, so the loop walks up the
     * parents to the first one that handles clicks. If no such ancestor exists, the climb ends in
     * an exception rather than an assertion. settle then lets the work started by the click
     * finish.
     */
    private static void tapCell(HostActivity host, String title) {
        View cell = findByText(laidOut(host), title);
        while (!cell.hasOnClickListeners()) cell = (View) cell.getParent();
        cell.performClick();
        settle();
    }

    @Test
    public void haiMaTabOpensOnlyBoughtBooks() {
        // userIds lists only t2, so t1 has not bought this book.
        seedWith("\"papers\":[{\"contentId\":\"hm1\",\"title\":\"Seahorse\",\"paidBookType\":\"Hmketang_Book\"}],"
                + "\"paidContents\":[{\"id\":\"Hmketang_Book\",\"userIds\":[\"t2\"]}]");
        HostActivity host = openJob("Books: Hai Ma tab");
        tapCell(host, "Seahorse");
        assertNull(shadowOf(host).getNextStartedActivity());
        // The unbought book starts nothing and reports through a toast.
        assertEquals("The book could not be downloaded, please try again", ShadowToast.getTextOfLatestToast());

        seedWith("\"papers\":[{\"contentId\":\"hm1\",\"title\":\"Seahorse\",\"paidBookType\":\"Hmketang_Book\"}],"
                + "\"paidContents\":[{\"id\":\"Hmketang_Book\",\"userIds\":[\"t1\"]}]");
        host = openJob("Books: Hai Ma tab");
        tapCell(host, "Seahorse");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(HaiMaBookActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringArrayListExtra("handed").contains("Book: hm1"));
    }

    @Test
    public void haiMaExchangeCodeOpensTheMallToExchange() {
        // No papers at all, yet the Exchange code cell is still expected on the tab.
        seedWith("\"papers\":[]");
        HostActivity host = openJob("Books: Hai Ma tab");
        tapCell(host, "Exchange code");
        Intent mall = shadowOf(host).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
        // The first handed value carries query parameters naming the Hai Ma book type and the
        // exchange mode.
        assertTrue(mall.getStringArrayListExtra("handed").get(0).contains("paidBookType=Hmketang_Book&mode=exchange"));
    }

    @Test
    public void storyBooksOpenUnlockedOnesAndAskBeforeLockedOnes() {
        // Two chapters of media b1. The unlocked one has a lessonId; the locked one has none.
        seedWith("\"papers\":[{\"contentId\":\"b1\",\"title\":\"Little Bear\",\"searchType\":\"book\"}],"
                + "\"storyBooks\":[{\"mediaId\":\"b1\",\"title\":\"Wakes up\",\"lessonId\":\"ls1\",\"locked\":false},{\"mediaId\":\"b1\",\"title\":\"At school\",\"locked\":true}]");
        HostActivity host = openJob("Books: story books");
        tapCell(host, "Wakes up");
        assertEquals(WebPlayerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Opening a chapter also stores the book and lesson ids in the shared session, which the
        // player reads.
        assertEquals("b1", AppConfig.session.getCurrentBookId());
        assertEquals("ls1", AppConfig.session.getCurrentLessonId());

        tapCell(host, "At school");
        assertNull(shadowOf(host).getNextStartedActivity());
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Unlock on the first prompt opens a second dialog that offers an exchange code.
        findByText(prompt, "Unlock").performClick();
        settle();
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Exchange code"));
    }

    @Test
    public void aLockedPaperAsksForAnExchangeInsteadOfOpening() {
        // An empty paidContents means no purchase exists for HaiMaKnightG1, so the job is expected
        // to stop at the locked dialog.
        seedWith("\"papers\":[{\"contentId\":\"k3\",\"title\":\"Knight G1\",\"paidBookType\":\"HaiMaKnightG1\"}],\"paidContents\":[]");
        HostActivity host = openJob("Books: open a paid book");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This content is locked until the institution buys it"));

        seedWith("\"papers\":[{\"contentId\":\"k3\",\"title\":\"Knight G1\",\"paidBookType\":\"HaiMaKnightG1\"}],\"paidContents\":[{\"id\":\"HaiMaKnightG1\",\"userIds\":[\"t1\"]}]");
        host = openJob("Books: open a paid book");
        assertEquals(HaiMaBookActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // The opening path also shows an "Opened" toast.
        assertEquals("Opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void haiMaContentsOpenOnlyWhenBoughtAndTaskBooksAlwaysAsk() {
        String book = "\"papers\":[{\"contentId\":\"hm1\",\"title\":\"Seahorse\",\"paidBookType\":\"Hmketang_Book\"}],";
        seedWith(book + "\"paidContents\":[{\"id\":\"Hmketang_Book\",\"userIds\":[\"t1\"]}]");
        HostActivity host = openJob("Books: Hai Ma contents");
        // With t1 listed as a buyer, each of these four kinds opens the Hai Ma book page with book
        // hm1.
        for (String kind : new String[]{"Story book", "Book", "Share", "Locked share"}) {
            tapCell(host, kind);
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(HaiMaBookActivity.class.getName(), started.getComponent().getClassName());
            assertTrue(started.getStringArrayListExtra("handed").contains("Book: hm1"));
        }
        // Task book shows the locked dialog even though the book is bought.
        tapCell(host, "Task book");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This content is locked until the institution buys it"));

        seedWith(book + "\"paidContents\":[{\"id\":\"Hmketang_Book\",\"userIds\":[\"t2\"]}]");
        host = openJob("Books: Hai Ma contents");
        // With only t2 as buyer, the same four kinds all stop at the locked dialog.
        for (String kind : new String[]{"Story book", "Book", "Share", "Locked share"}) {
            tapCell(host, kind);
            assertNull(shadowOf(host).getNextStartedActivity());
            assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This content is locked until the institution buys it"));
        }
    }
}
