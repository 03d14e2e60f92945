/*
 * Tests refunding a student's general hours. Before each test, open seeds student s1 with 10
 * rollin-available general hours and a period balance of 500. It then builds the refund screen
 * from the intent PickerFlow.openAfterPick returns for the row at index 0 and keeps that activity
 * in screen. The tests type a count, a unit price and an amount paid, then check the total, the
 * fee, the limits on each field, and what settling writes to the users and orders tables.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.PickerFlow;
import com.quanevan.tyty.inst.ui.course.deal.way.refund.general.GeneralRefundActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class GeneralRefundTest {
    /**
     * Rebuilt by open before every test; field and every assertion read views from it.
     */
    private Activity screen;

    @Before
    public void open() {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\",\"instExtendConfig\":{}}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"role\":\"groupMember\",\"institutionId\":\"i1\",\"generalHours\":{\"rollinAvailable\":10,\"periodBalance\":500}}],"
                + "\"orders\":[],\"courseOrders\":[]}");
        Intent started = PickerFlow.openAfterPick("Course deal: refund general hours", 0);
        screen = Robolectric.buildActivity(GeneralRefundActivity.class, started).setup().get();
        settle();
    }

    /**
     * findViewById infers EditText from the return type, so an id that names another kind of view
     * fails here with a ClassCastException.
     */
    private EditText field(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void refundsTheGeneralHoursAtThePriceTypedKeepingTheRestAsAFee() {
        // The count starts at the student's 10 rollin-available hours.
        assertEquals("10", field(R.id.buy_sum).getText().toString());
        field(R.id.buy_price_num).setText("50");
        settle();
        // The total is count times price: 10 × 50 = 500, shown as ¥500.00.
        assertEquals("¥500.00", ((TextView) screen.findViewById(R.id.course_total_money)).getText().toString());
        field(R.id.buy_money).setText("480");
        settle();
        // The fee is the total less the amount paid: 500 − 480 = 20.
        assertEquals("¥20.00", ((TextView) screen.findViewById(R.id.fee_tv)).getText().toString());

        findByText(screen.getWindow().getDecorView(), "Settle").performClick();
        settle();
        // After settling, both general-hour fields drop to zero even though less than the total
        // was paid.
        JsonObject hours = Server.table("users").get("s1").getAsJsonObject("generalHours");
        assertEquals(0, hours.get("rollinAvailable").getAsDouble(), 0);
        assertEquals(0, hours.get("periodBalance").getAsDouble(), 0);
        // The order records the 480 actually paid, not the 500 total.
        assertEquals(480, Server.table("orders").rows().list.get(0).get("payPrice").getAsDouble(), 0);
        // dealResult is shared from SwitchCourseTest; it builds the result page from the intent
        // this screen started last.
        assertEquals("Refund recorded", SwitchCourseTest.dealResult(screen).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepsTheHoursWithinWhatIsLeftAndThePriceWithinItsLimit() {
        // Plus at the maximum of 10 leaves the count at 10.
        screen.findViewById(R.id.buy_plus_btn).performClick();
        assertEquals("10", field(R.id.buy_sum).getText().toString());
        field(R.id.buy_sum).setText("");
        // With the count cleared, minus gives 0: an empty count is taken as zero and does not go
        // below it.
        screen.findViewById(R.id.buy_minus_btn).performClick();
        assertEquals("0", field(R.id.buy_sum).getText().toString());
        // A price of 1000000 is not accepted, and the field is left empty.
        field(R.id.buy_price_num).setText("1000000");
        assertEquals("", field(R.id.buy_price_num).getText().toString());
    }

    @Test
    public void aPriceTypedWithTheCountClearedTotalsNothing() {
        field(R.id.buy_sum).setText("");
        field(R.id.buy_price_num).setText("20");
        settle();
        // An empty count times 20 totals ¥0.00 instead of failing.
        assertEquals("¥0.00", ((TextView) screen.findViewById(R.id.course_total_money)).getText().toString());
    }
}
