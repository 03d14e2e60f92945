/*
 * Exercises the book grid jobs and BookActionHelper against a seeded server with two categories
 * and three papers, one of them tied to a paid series. Grid tests lay out the whole window at 1080
 * by 1920 and find cells by their title text. They then click a part of the cell and read the
 * SShare carried by the next started activity. Helper tests call collectBook, promptBookNumber and
 * openShare directly. They check toasts, callback flags and the collections table.
 */
package com.quanevan.tyty.inst.ui.books;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.model.bookview.eBVShowType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;
import story.StoryLauncher;

@RunWith(RobolectricTestRunner.class)
public class BookGridsTest {
    /**
     * b1 and b2 are in category c1, and b3 is in c2. b2 carries a paid book type, so whether it
     * shows depends on the institution's features.
     */
    private static final String PAPERS = "\"categories\":[{\"id\":\"c1\",\"title\":\"Picture books\",\"index\":0},{\"id\":\"c2\",\"title\":\"Songs\",\"index\":1}],"
            + "\"papers\":[{\"contentId\":\"b1\",\"title\":\"Little Bear\",\"categoryId\":\"c1\",\"searchType\":\"book\",\"contentType\":\"EduBook\",\"hasExam\":true},"
            + "{\"contentId\":\"b2\",\"title\":\"Hai Ma One\",\"categoryId\":\"c1\",\"searchType\":\"book\",\"paidBookType\":\"Hmketang_Book\"},"
            + "{\"contentId\":\"b3\",\"title\":\"Rain Song\",\"categoryId\":\"c2\",\"searchType\":\"book\"}]";

    /**
     * The features text is spliced into the institution's features object. An empty string leaves
     * that object empty, while a key such as "paidBook:" followed by a paid type marks that type
     * as bought.
     */
    private static void seedWith(String features) {
        seed("{\"account\":{\"userId\":\"t1\"},\"users\":[{\"userId\":\"t1\",\"institutionId\":\"i1\"}],"
                + "\"institutions\":[{\"id\":\"i1\",\"features\":{" + features + "}}]," + PAPERS + "}");
    }

    /**
     * Measures and lays out the decor view so that grid cells exist before any text lookup, then
     * returns the root so it can be searched.
     */
    private static View grid(HostActivity host) {
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /**
     * Consumes the next started activity and asserts that it is the story activity. Returns the
     * title of the SShare passed under "share".
     */
    private static String openedStory(HostActivity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryLauncher.StoryActivity.class.getName(), started.getComponent().getClassName());
        return ((SShare) started.getSerializableExtra("share")).title;
    }

    @Test
    public void paperGridHidesUnboughtPaidBooksAndOpensABook() {
        seedWith("");
        HostActivity host = openJob("Books: paper grid");
        View root = grid(host);
        // With no features set, b2's paid type is not bought, so its cell is absent.
        assertNull(findByText(root, "Hai Ma One"));
        View title = findByText(root, "Little Bear");
        ((View) title.getParent()).findViewById(R.id.book_cell_cover).performClick();
        assertEquals("Little Bear", openedStory(host));
    }

    @Test
    public void paperGridShowsPaidBooksTheInstitutionBought() {
        seedWith("\"paidBook:Hmketang_Book\":true");
        HostActivity host = openJob("Books: paper grid");
        assertNotNull(findByText(grid(host), "Hai Ma One"));
    }

    @Test
    public void shareGridShowsTheFirstCategorysBooksAndOpensOne() {
        seedWith("");
        HostActivity host = openJob("Books: share grid");
        View root = grid(host);
        // Only the first category, c1, is shown, so b3 from c2 is absent.
        assertNull(findByText(root, "Rain Song"));
        View title = findByText(root, "Hai Ma One");
        assertNotNull(title);
        // The share badge is hidden on b2's cell and visible on b1's cell.
        assertEquals(View.INVISIBLE, ((View) title.getParent()).findViewById(R.id.share_badge).getVisibility());
        assertEquals(View.VISIBLE, ((View) findByText(root, "Little Bear").getParent()).findViewById(R.id.share_badge).getVisibility());
        ((View) title.getParent()).findViewById(R.id.grid_share_photo).performClick();
        assertEquals("Hai Ma One", openedStory(host));
    }

    /**
     * Builds a minimal share in which only mediaId and contentType vary. A null mediaId serves the
     * no-content case.
     */
    private static SShare share(String mediaId, eContentType type) {
        SShare share = new SShare();
        share.mediaId = mediaId;
        share.title = "Little Bear";
        share.contentType = type;
        return share;
    }

    @Test
    public void onlyBooksAreCollected() {
        seedWith("");
        HostActivity host = openJob("Books: paper grid");
        BookActionHelper helper = new BookActionHelper(host);
        boolean[] finished = new boolean[1];
        // An Agc share is refused with a toast. The second callback below overwrites the flag with
        // its success value, so the final check depends only on the EduBook collect.
        helper.collectBook(share("b1", eContentType.Agc), success -> finished[0] = true);
        assertEquals("Creations cannot be collected", ShadowToast.getTextOfLatestToast());
        helper.collectBook(share("b1", eContentType.EduBook), success -> finished[0] = success);
        // Collecting asks for confirmation; pressing OK and then settling lets the save reach the
        // server's collections table.
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        settle();
        assertEquals(true, finished[0]);
        assertEquals(1, Server.table("collections").rows().where("mediaId", "b1").size());
    }

    @Test
    public void aBookNumberMustBeAWholeNumberFromOne() {
        seedWith("");
        HostActivity host = openJob("Books: paper grid");
        boolean[] changed = new boolean[1];
        // zero, and a number too large for an integer
        for (String typed : new String[]{"0", "99999999999"}) {
            // Toasts are reset so that each pass checks the toast raised by its own input.
            ShadowToast.reset();
            // A fresh helper is used on each pass, and the callback must not run for either
            // rejected value.
            new BookActionHelper(host).promptBookNumber("0", "b1", 0, success -> changed[0] = true);
            View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) input.findViewById(R.id.input_et)).setText(typed);
            input.findViewById(R.id.input_ok_btn).performClick();
            settle();
            assertEquals("Type a number from 1 up", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(false, changed[0]);
    }

    @Test
    public void aShareWithoutContentDoesNotOpen() {
        seedWith("");
        HostActivity host = openJob("Books: paper grid");
        // Cleared so that the null check below sees only what openShare starts.
        shadowOf(host).clearNextStartedActivities();
        new BookActionHelper(host).openShare(share(null, eContentType.EduBook), false);
        assertEquals("The book could not be opened", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void categoryPapersOpenInReviewAndTellAnEmptyCategory() {
        seedWith("");
        HostActivity host = openJob("Books: category papers");
        View root = grid(host);
        assertNull(findByText(root, "Rain Song"));
        // The grid is reached through the pull-to-refresh wrapper. Position 1 matches b2, the
        // second cell of category c1.
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) host.findViewById(R.id.base_search_grid_fragment_grid)).getRefreshableView();
        View title = findByText(root, "Hai Ma One");
        grid.performItemClick((View) title.getParent(), 1, 1);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("Hai Ma One", ((SShare) started.getSerializableExtra("share")).title);
        // A category paper opens with the Play show type.
        assertEquals(eBVShowType.Play, started.getSerializableExtra("showType"));

        // Every paper is deleted before the job is reopened, so the grid has nothing to list and
        // must show the empty-category message.
        Server.table("papers").rows().list.forEach(paper -> Server.table("papers").delete(paper.get("contentId").getAsString()));
        host = openJob("Books: category papers");
        assertNotNull(findByText(grid(host), "Nothing in this category yet"));
    }

    @Test
    public void haiMaCellsShowTheFirstTwoWordsAsTitleAndSubtitle() {
        seedWith("");
        HostActivity host = openJob("Books: Hai Ma cells");
        View root = grid(host);
        // b2's three-word title is split, with the first word shown as the title and the second
        // word as the subtitle; the full title appears nowhere.
        View title = findByText(root, "Hai");
        assertNotNull(title);
        View cell = (View) title.getParent();
        assertNotNull(findByText(cell, "Ma"));
        assertNull(findByText(root, "Hai Ma One"));
        // In the seeded state the cell's continue control is GONE.
        assertEquals(View.GONE, cell.findViewById(R.id.haima_item_continue).getVisibility());
    }
}
