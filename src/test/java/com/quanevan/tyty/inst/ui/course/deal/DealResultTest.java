/*
 * Drives the deal result page in Robolectric over seeded backend data. open seeds an admin
 * account, a student with three ordinary lessons used beyond purchase, and one order with the
 * status and order type the test chooses. It then starts the result page from a plain host
 * activity and builds that page from the intent the host recorded. One test checks that the page
 * waits on a processing order and shows the outcome once the stored order turns complete. The
 * other checks which failure text a refused purchase and a closed switch each show.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.MyOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class DealResultTest {
    /**
     * Every call reseeds all the data, so the second test's second call starts from fresh data
     * with only status and type changed. The seeded failMessage is the same in every case, so
     * whether it appears depends only on the case.
     */
    private Activity open(String status, int orderType) {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\",\"instExtendConfig\":{}}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"institutionId\":\"i1\",\"overPeriods\":[{\"periodType\":\"ordinary\",\"periodNumber\":3}]}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\"}],\"courseOrders\":[],"
                + "\"orders\":[{\"id\":\"o1\",\"userId\":\"s1\",\"orderType\":" + orderType + ",\"orderStatus\":\"" + status + "\",\"failMessage\":\"Card declined\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SUser student = new SUser();
        student.userId = "s1";
        // start is handed the host rather than the page under test, so the result page can only be
        // reached through the intent the host records as started next.
        DealResultActivity.Companion.start(host, student, "o1", orderType, false, false);
        // getNextStartedActivity returns null if start launched nothing, and building the page
        // would then fail here.
        Activity page = Robolectric.buildActivity(DealResultActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        settle();
        return page;
    }

    @Test
    public void waitsForTheOrderUntilItIsDoneThenListsTheHoursUsedBeyondPurchase() {
        // The order begins as processing, so the waiting layout must be visible before the stored
        // order changes.
        Activity page = open("processing", MyOrderInfo.buyType());
        assertEquals(View.VISIBLE, page.findViewById(R.id.course_waiting_include_layout).getVisibility());
        JsonObject done = new JsonObject();
        done.addProperty("orderStatus", "complete");
        // Only o1's status changes in the server table; the page is expected to pick up the new
        // status without being reopened.
        Server.table("orders").update("o1", done);
        settle();
        settle();
        assertEquals("Purchase recorded", ((TextView) page.findViewById(R.id.result_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.result_to_handle_title).getVisibility());
        // The count 3 comes from the student's seeded overPeriods entry: ordinary, periodNumber 3.
        assertNotNull(findByText(page.findViewById(R.id.result_to_handle_container), "Used beyond purchase: 3 lessons"));
    }

    @Test
    public void aRefusedPurchaseShowsWhyAndARefusedSwitchOnlyThatItFailed() {
        // A buy order in reviewRefuse names the purchase in the title and shows the seeded
        // failMessage as the reason.
        Activity page = open("reviewRefuse", MyOrderInfo.buyType());
        assertEquals("The purchase failed", ((TextView) page.findViewById(R.id.result_title)).getText().toString());
        assertEquals("Card declined", ((TextView) page.findViewById(R.id.result_desc_tv)).getText().toString());

        // A switch order in close names the switch, and both the reason line and the go-on-buy
        // layout are gone, even though the same failMessage is seeded.
        Activity switched = open("close", MyOrderInfo.switchType());
        assertEquals("The switch failed", ((TextView) switched.findViewById(R.id.result_title)).getText().toString());
        assertEquals(View.GONE, switched.findViewById(R.id.result_desc_tv).getVisibility());
        assertEquals(View.GONE, switched.findViewById(R.id.result_go_on_buy_layout).getVisibility());
    }
}
