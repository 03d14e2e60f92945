/*
 * Robolectric tests of the course refund form, built as CourseRefundActivity from the intent
 * PickerFlow gives for the drop-a-course entry. The seeded student's order lines all come from one
 * formatted template. Tests type hours into a line's refund cells, switch lines off and press the
 * visible Settle button, found by a tree search. They then read the Server courseOrders and orders
 * tables and the toasts. Coverage includes a refund's amounts and the changes it writes, the
 * checks that refuse an empty form, and one line per order across two courses.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.PickerFlow;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseSwitchView;
import com.quanevan.tyty.inst.ui.course.deal.way.refund.CourseRefundActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.RefundCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class CourseRefundTest {
    /**
     * One bought line for student s1 on k1 at 50 per lesson, with 12 bought and 2 given hours left
     * and a balance of 600; the id is filled in by String.format. Every amount in the refund test
     * derives from these numbers.
     */
    private static final String LINE = "{\"id\":\"%s\",\"userId\":\"s1\",\"courseId\":\"k1\",\"goodsType\":\"course\",\"sourceType\":\"buy\","
            + "\"periodType\":\"ordinary\",\"goodPrice\":50,\"rollinAvailable\":12,\"giftAvailable\":2,\"periodBalance\":600}";

    /**
     * With withLines false the courseOrders array is seeded empty, leaving the form nothing to
     * drop. With it true, co1 and co2 are seeded from LINE.
     */
    private Activity open(boolean withLines) {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\"}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amelia\",\"mobile\":\"13900000009\",\"role\":\"groupMember\",\"institutionId\":\"i1\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\"}],\"orders\":[],\"courseOrders\":["
                + (withLines ? String.format(LINE, "co1") + "," + String.format(LINE, "co2") : "") + "]}");
        Intent started = PickerFlow.openAfterPick("Course deal: drop a course", 0);
        // The refund activity is built directly from the intent PickerFlow returns for the entry
        // and pick index 0.
        Activity screen = Robolectric.buildActivity(CourseRefundActivity.class, started).setup().get();
        settle();
        return screen;
    }

    /**
     * Each child of order_layout is one order line, in seed order.
     */
    private static View line(Activity screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.order_layout)).getChildAt(index);
    }

    private static RefundCell cell(View line, int id) {
        return line.findViewById(id);
    }

    /**
     * Assumes a visible Settle button exists. If none does, settleButton returns null and the
     * click throws.
     */
    private static void settleForm(Activity screen) {
        settleButton(screen.getWindow().getDecorView()).performClick();
        settle();
    }

    /** The title bar's (shown) settle button. */
    private static View settleButton(View view) {
        // Hidden subtrees are skipped, so a Settle text inside a gone or invisible view is never
        // returned. The search is depth-first in child order and the first match wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && "Settle".contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = settleButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dropsTheHoursTypedOnTheLinesSwitchedOnAndRecordsTheRefund() {
        Activity screen = open(true);
        assertEquals("Amelia", ((TextView) screen.findViewById(R.id.user_info_name)).getText().toString());
        assertEquals("13900000009", ((TextView) screen.findViewById(R.id.user_info_user_name)).getText().toString());
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.order_layout)).getChildCount());
        // Two hours on co1 at 50 each put 100 in its money cell and in the total. co2 is switched
        // off, so it adds nothing.
        cell(line(screen, 0), R.id.refund_course_cell).getCountEt().setText("2");
        ((CourseSwitchView) line(screen, 1).findViewById(R.id.order_switch)).setChecked(false);
        settle();
        assertEquals("100", cell(line(screen, 0), R.id.refund_money_cell).getCountEt().getText().toString());
        assertEquals("¥100.00", ((TextView) screen.findViewById(R.id.course_total_money)).getText().toString());

        settleForm(screen);
        JsonObject kept = Server.table("courseOrders").get("co1");
        // co1 drops from 12 to 10 bought hours and from 600 to 500 balance. Its given hours fall
        // from 2 to 0 although that cell was never typed into. The switched-off co2 keeps its 12
        // hours.
        assertEquals(10, kept.get("rollinAvailable").getAsDouble(), 0);
        assertEquals(0, kept.get("giftAvailable").getAsDouble(), 0);
        assertEquals(500, kept.get("periodBalance").getAsDouble(), 0);
        assertEquals(12, Server.table("courseOrders").get("co2").get("rollinAvailable").getAsDouble(), 0);
        // A refund order is written with payPrice 100, the result text is read through
        // SwitchCourseTest's helper, and the form closes.
        JsonObject refund = Server.table("orders").rows().list.get(0);
        assertEquals(100, refund.get("payPrice").getAsDouble(), 0);
        assertEquals("Refund recorded", SwitchCourseTest.dealResult(screen).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesAFormWithNothingToDrop() {
        Activity empty = open(false);
        // The checks run in order: no lines at all, then no hours on a line, then no line switched
        // on. Each one toasts its own message.
        settleForm(empty);
        assertEquals("No course to drop: add a course first", ShadowToast.getTextOfLatestToast());

        Activity screen = open(true);
        // Clearing both the bought and given cells of the first line is enough to raise the hours
        // message.
        cell(line(screen, 0), R.id.refund_course_cell).getCountEt().setText("");
        cell(line(screen, 0), R.id.refund_gift_cell).getCountEt().setText("");
        settleForm(screen);
        assertEquals("Enter the bought or given hours to drop", ShadowToast.getTextOfLatestToast());

        // Hours are typed back in, but with both lines switched off the switch check now fails.
        cell(line(screen, 0), R.id.refund_course_cell).getCountEt().setText("1");
        ((CourseSwitchView) line(screen, 0).findViewById(R.id.order_switch)).setChecked(false);
        ((CourseSwitchView) line(screen, 1).findViewById(R.id.order_switch)).setChecked(false);
        settleForm(screen);
        assertEquals("Switch on at least one order to drop", ShadowToast.getTextOfLatestToast());
        // None of the refused settles wrote a refund order.
        assertEquals(0, Server.table("orders").rows().size());
    }

    @Test
    public void listsTheLinesOfEveryCourseToDrop() {
        // The second line is moved to k2, and its per-lesson price of 50 is changed to 80 by plain
        // text replacement on the formatted JSON.
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\"}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amelia\",\"role\":\"groupMember\",\"institutionId\":\"i1\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\"},{\"id\":\"k2\",\"title\":\"Violin term 1\"}],\"orders\":[],"
                + "\"courseOrders\":[" + String.format(LINE, "co1") + "," + String.format(LINE, "co2").replace("k1", "k2").replace(":50", ":80") + "]}");
        Activity screen = Robolectric.buildActivity(CourseRefundActivity.class, PickerFlow.openAfterPick("Course deal: drop a course", 0)).setup().get();
        settle();
        View lines = screen.findViewById(R.id.order_layout);
        assertEquals(2, ((ViewGroup) lines).getChildCount());
        // Each line shows its own per-lesson price, so both courses' lines are listed.
        assertTrue(findByText(lines, "¥50 per lesson") != null && findByText(lines, "¥80 per lesson") != null);
    }
}
