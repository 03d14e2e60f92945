/*
 * Seeds only an admin account and opens the host job for the price-adjustment cell. It flips the
 * kind twice and after each flip checks the reset value, which flag is visible, the input type and
 * the value the host reports.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** A bought line's price adjustment: a tap on its kind switches between a discount and an amount off. */
@RunWith(RobolectricTestRunner.class)
public class DiscountCellTest {
    @Test
    public void aTapOnTheKindSwitchesBetweenDiscountAndAmountOff() {
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
                + " 'users': [{'userId': 't1', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}]}");
        HostActivity host = JobHost.openJob("Course deal: discount or amount off");
        View page = host.findViewById(android.R.id.content);
        EditText value = host.findViewById(R.id.buy_discount_num);

        // The first tap goes from discount to amount off: the value resets to 0, the minus flag
        // shows and the field accepts decimals.
        JobHost.tap(page, R.id.ll_discount_type);
        assertEquals("Amount off: 0.00", JobHost.report(host));
        assertEquals("0", value.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.buy_discount_minus_flag).getVisibility());
        assertEquals(View.INVISIBLE, host.findViewById(R.id.buy_discount_discount_flag).getVisibility());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, value.getInputType());
        value.setText("12.5");
        // 12.5 typed is reported to two places, as 12.50.
        assertEquals("Amount off: 12.50", JobHost.report(host));

        // Tapping back to discount resets the field to 100, which is reported as 1, and the field
        // takes whole numbers only.
        JobHost.tap(page, R.id.ll_discount_type);
        assertEquals("Discount: 1", JobHost.report(host));
        assertEquals("100", value.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.buy_discount_discount_flag).getVisibility());
        assertEquals(InputType.TYPE_CLASS_NUMBER, value.getInputType());
    }
}
