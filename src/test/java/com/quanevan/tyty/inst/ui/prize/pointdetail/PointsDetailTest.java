/*
 * Checks the points detail job, which turns an account's star, flower and thumb counts into points
 * using the institution's rates. The first test reads the three rows through the RecyclerView
 * found next to the filter label, then taps the thumb row to get its remark dialog. The second
 * test drives the filter popup, a ListView in the latest PopupWindow. It checks that the picked
 * position narrows the rows and is still the checked item when the menu opens again.
 */
package com.quanevan.tyty.inst.ui.prize.pointdetail;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.openJob;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PointsDetailTest {
    /**
     * The seed uses single-quoted JSON. Each achievement kind has its own rate, which points are
     * derived from.
     */
    private static final String DATA = "{'account': {'userId': 't1'},"
            + "'institutions': [{'id': 'i1', 'rates': {'rateStar': 10, 'rateFlower': 5, 'rateThumb': 1}}],"
            + "'users': [{'userId': 't1', 'institutionId': 'i1', 'achieve': {'star': 25, 'flower': 12, 'thumb': 7}}]}";

    /**
     * The list is found by layout position: it is the third child (index 2) of the view group that
     * holds the "Filter: all" label. A change in that layout's child order breaks this lookup.
     */
    private static RecyclerView rows(HostActivity host) {
        View filter = findByText(host.getWindow().getDecorView(), "Filter: all");
        return (RecyclerView) ((ViewGroup) filter.getParent()).getChildAt(2);
    }

    @Test
    public void theAccountsAchievementsShowAsPointsAndATappedRowShowsItsRemark() {
        seed(DATA);
        HostActivity host = openJob("Points detail");
        RecyclerView list = rows(host);
        // There is one row per achievement kind: stars, flowers and thumbs.
        assertEquals(3, list.getAdapter().getItemCount());
        View decor = host.getWindow().getDecorView();
        assertNotNull(findByText(decor, "Stars exchanged"));
        // 25 stars at 10 a point give 2 points; 7 thumbs at 1 give 7.
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.money)).getText().toString());
        assertEquals("7", ((TextView) list.getChildAt(2).findViewById(R.id.money)).getText().toString());
        list.getChildAt(2).performClick();
        settle();
        Dialog remark = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(remark.getWindow().getDecorView(), "Thumbs held now: 7"));
    }

    @Test
    public void aPickedTypeFiltersTheRowsAndStaysMarkedWhenTheMenuOpensAgain() {
        seed(DATA);
        HostActivity host = openJob("Points detail");
        RecyclerView list = rows(host);
        View decor = host.getWindow().getDecorView();
        tap(decor, "Filter: all");
        ListView menu = (ListView) latestPopup().getContentView();
        assertEquals(0, menu.getCheckedItemPosition());
        // performItemClick is given the view built for position 2, together with that position and
        // id. This picks the third menu entry, which leaves no rows and relabels the filter
        // "Filter: minus".
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        settle();
        assertEquals(0, list.getAdapter().getItemCount());
        tap(decor, "Filter: minus");
        // The reopened menu still marks position 2, so the choice survives closing the popup.
        assertEquals(2, ((ListView) latestPopup().getContentView()).getCheckedItemPosition());
        ListView again = (ListView) latestPopup().getContentView();
        // Position 1 brings back all three rows.
        again.performItemClick(again.getAdapter().getView(1, null, again), 1, 1);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * Reads the popup last shown across the whole application, which is the filter menu just
     * opened by the tap.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
