/*
 * Drives the reading-history job. openHistory seeds a teacher, three books of different kinds and
 * usage records, opens the job and lays the window out so the list has real child rows. Tests
 * click rows through the ListView inside the pull-to-refresh widget and check which screen or
 * dialog follows. The last test uses edit mode to delete one record and then clear the rest,
 * reading the server table to see what was removed.
 */
package app.usage;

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
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.attainment.IntoBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;
import story.StoryLauncher;

@RunWith(RobolectricTestRunner.class)
public class UsageRecordTest {
    private static HostActivity openHistory() {
        // Written with single quotes, then turned into double-quoted JSON by the replace. Record
        // r4 belongs to another user, so only the teacher's three records should be listed.
        seed(("{'account':{'userId':'t1'},'users':[{'userId':'t1','nickname':'Ms Li','role':'groupTeacher','institutionId':'i1'}],"
                + "'institutions':[{'id':'i1','features':{}}],"
                + "'papers':[{'contentId':'b1','title':'Little Bear','contentType':'EduBook'},"
                + "{'contentId':'ak1','title':'Colours','paidBookType':'ArtKnowledge'},{'contentId':'k1','title':'Knight GK','paidBookType':'HaiMaKnightGk'}],"
                + "'usageRecords':[{'id':'r1','userId':'t1','mediaId':'b1','title':'Lesson 2','date':'2024-05-03 19:30:00'},"
                + "{'id':'r2','userId':'t1','mediaId':'ak1','title':'Lesson 1','date':'2024-05-02 18:00:00'},"
                + "{'id':'r3','userId':'t1','mediaId':'k1','title':'Lesson 4','date':'2024-05-01 09:00:00'},"
                + "{'id':'r4','userId':'s1','mediaId':'b1','title':'Lesson 1','date':'2024-05-04 09:00:00'}]}").replace('\'', '"'));
        HostActivity host = openJob("Books: reading history");
        View root = host.getWindow().getDecorView();
        // Measuring and laying out at a fixed size gives the list child views, which the edit-mode
        // test reads with getChildAt.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return host;
    }

    private static ListView list(HostActivity host) {
        // The pull-to-refresh widget wraps the ListView that holds the adapter.
        return ((PullToRefreshListView) host.findViewById(R.id.listview_fbr)).getRefreshableView();
    }

    private static void tapRow(HostActivity host, int row) {
        // No row view is passed and the position doubles as the item id; settle lets the click's
        // work finish.
        list(host).performItemClick(null, row, row);
        settle();
    }

    @Test
    public void historyListsTheUsersBooksLatestFirstAndOpensOne() {
        HostActivity host = openHistory();
        ListView list = list(host);
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(findByText(list, "Little Bear"));
        assertNotNull(findByText(list, "Colours"));
        // Row 0 is the latest record, the EduBook. It opens the story screen with a share carrying
        // the book's media id.
        tapRow(host, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(StoryLauncher.StoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", ((SShare) started.getSerializableExtra("share")).mediaId);
    }

    @Test
    public void anUnboughtPaidBookStaysLockedAndAnAttainmentBookOpensItsOwnScreen() {
        HostActivity host = openHistory();
        // Row 2 is the oldest record, a paid series that nothing in the seed unlocks. No screen
        // starts and a dialog explains why.
        tapRow(host, 2);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "This series is paid content that the institution has not bought"));
        // Row 1, an ArtKnowledge book, opens its own attainment screen.
        tapRow(host, 1);
        assertEquals(IntoBookActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editModeDeletesARecordAndClearAllEmptiesTheHistory() {
        HostActivity host = openHistory();
        View root = host.getWindow().getDecorView();
        // Delete turns on edit mode. The layout is run again so the rows show their delete buttons
        // before the first row is read.
        findByText(root, "Delete").performClick();
        settle();
        root.layout(0, 0, 1080, 1920);
        View firstRow = list(host).getChildAt(0);
        firstRow.findViewById(R.id.usage_record_delete).performClick();
        settle();
        // Only the tapped record is gone from the server, and the list shrinks from 3 rows to 2.
        assertEquals(0, Server.table("usageRecords").rows().where("userId", "t1").where("mediaId", "b1").size());
        assertEquals(2, list(host).getAdapter().getCount());

        findByText(root, "Clear all").performClick();
        settle();
        // Clear all asks for confirmation first. After OK only the other user's record is left on
        // the server, and the list is empty.
        findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        settle();
        assertEquals(0, Server.table("usageRecords").rows().where("userId", "t1").size());
        assertEquals(1, Server.table("usageRecords").rows().size());
        assertEquals(0, list(host).getAdapter().getCount());
    }
}
