/*
 * Seeds two users, three shares and an institution feature map that each test fills in, then opens
 * one of two share-source jobs and reads the rows of the shown list. The "newest shows" job lists
 * the shows of every sharer, newest first, with each sharer's nickname. The "latest works" job
 * lists the signed-in user's own show, or that user's story when storyMode is on.
 */
package app.garvatia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** The share sources: the institution's newest shows, the signed-in user's latest works. */
@RunWith(RobolectricTestRunner.class)
public class ShareSourcesTest {
    /**
     * %s is filled by open() with the entries of the features object. An empty string leaves the
     * map empty.
     */
    static final String DATA = "{'account': {'userId': 't1'},"
            + "'institutions': [{'id': 'i1', 'features': {%s}}],"
            + "'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'},"
            + " {'userId': 's1', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1'}],"
            + "'shares': [{'shareId': '1', 'userId': 's1', 'mediaType': 'show', 'title': 'Old show', 'date': '2024-01-01'},"
            + " {'shareId': '2', 'userId': 't1', 'mediaType': 'show', 'title': 'New show', 'date': '2024-03-01'},"
            + " {'shareId': '3', 'userId': 't1', 'mediaType': 'story', 'title': 'A story', 'date': '2024-02-01'}]}";

    static HostActivity open(String features, String job) {
        JobHost.seed(String.format(DATA, features));
        return JobHost.openJob(job);
    }

    /**
     * Builds the view for position n anew from the adapter, with no convert view, so each call
     * returns a freshly bound row.
     */
    static View row(HostActivity host, int n) {
        AbsListView list = PickerFlow.grid(host.getWindow().getDecorView());
        return list.getAdapter().getView(n, null, list);
    }

    static int count(HostActivity host) {
        return PickerFlow.grid(host.getWindow().getDecorView()).getAdapter().getCount();
    }

    @Test
    public void newestShowsComeFirstWithTheirSharers() {
        HostActivity host = open("", "Shares: newest shows");
        // The story share is left out, so only the two shows are counted.
        assertEquals(2, count(host));
        // "New show" has the later date and comes first, even though it was seeded second; its
        // sharer is t1, "Ms Li".
        assertEquals("New show", ((TextView) row(host, 0).findViewById(R.id.share_title)).getText().toString());
        assertEquals("Ms Li", ((TextView) row(host, 0).findViewById(R.id.share_user)).getText().toString());
        assertEquals("Amy", ((TextView) row(host, 1).findViewById(R.id.share_user)).getText().toString());
    }

    @Test
    public void latestWorksAreTheUsersOwnShowsOrStoriesInStoryMode() {
        HostActivity host = open("", "Shares: my latest works");
        // Only t1's shows are counted, so s1's "Old show" is absent.
        assertEquals(1, count(host));
        assertEquals("New show", ((TextView) row(host, 0).findViewById(R.id.grid_cell_title)).getText().toString());

        // The same seed with storyMode true switches the job to t1's story.
        host = open("'storyMode': true", "Shares: my latest works");
        assertEquals(1, count(host));
        assertEquals("A story", ((TextView) row(host, 0).findViewById(R.id.grid_cell_title)).getText().toString());
    }
}
