/*
 * Seeds two paid Haima Knight series, where t1 bought GK and only s9 bought G1, then opens the
 * paper-tab picker and walks both tabs. A pick in a bought tab reaches the host and marks the
 * cell; a pick in an unbought tab only raises a toast.
 */
package app.garvatia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;

/** The Haima Knight paper tabs: a bought series' books are picked; an unbought series' books stay locked. */
@RunWith(RobolectricTestRunner.class)
public class PaperTabPageTest {
    /**
     * "Free book" has no paidBookType, so neither series tab lists it.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'paidContents': [{'id': 'HaiMaKnightGk', 'userIds': ['t1']}, {'id': 'HaiMaKnightG1', 'userIds': ['s9']}],"
            + "'papers': [{'contentId': 'k1', 'title': 'Knight GK 1', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduBook'},"
            + " {'contentId': 'k2', 'title': 'Knight GK 2', 'paidBookType': 'HaiMaKnightGk', 'contentType': 'EduBook'},"
            + " {'contentId': 'g1', 'title': 'Knight G1 1', 'paidBookType': 'HaiMaKnightG1', 'contentType': 'EduBook'},"
            + " {'contentId': 'b1', 'title': 'Free book', 'contentType': 'EduBook'}]}";

    @Test
    public void aBoughtSeriesIsPickedAndMarkedAnUnboughtOneStaysLocked() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Pick: Haima Knight papers");
        AbsListView gk = PickerFlow.grid(host.getWindow().getDecorView());
        // The first tab is GK and holds its two papers.
        assertEquals(2, gk.getAdapter().getCount());
        PickerFlow.pick(host, 1);
        assertEquals("Picked: Knight GK 2", JobHost.report(host));
        // The same adapter from before the pick is reused. Row 1, the picked one, shows its
        // collect button, while row 0's is INVISIBLE.
        assertEquals(View.VISIBLE, gk.getAdapter().getView(1, null, gk).findViewById(R.id.collect_btn).getVisibility());
        assertEquals(View.INVISIBLE, gk.getAdapter().getView(0, null, gk).findViewById(R.id.collect_btn).getVisibility());

        // Tapping the G1 tab text switches to the series that t1 has not bought.
        JobHost.tap(host.getWindow().getDecorView(), "Haima Knight G1");
        AbsListView g1 = PickerFlow.grid(host.getWindow().getDecorView());
        assertEquals(1, g1.getAdapter().getCount());
        PickerFlow.pick(host, 0);
        // The locked pick shows a toast, and the host's report still holds the earlier GK pick.
        assertEquals("This book is locked: it has not been bought", ShadowToast.getTextOfLatestToast());
        assertEquals("Picked: Knight GK 2", JobHost.report(host));
    }
}
