/*
 * Tests the screen that moves hours out of a student's course into a package of another course.
 * open seeds two bought ordinary orders for s1 on k1 from LINE: co1 with 12 hours and a 600
 * balance, and co2 with 4 hours and 180. It also seeds two price packages, then builds the screen
 * from the intent openAfterPick returns. Course and row choices open as dialogs and packages open
 * as a popup, and pickRow lays out each dialog before clicking in it. The tests check the recorded
 * switch, the refusals when the switch is incomplete, and how the outgoing course list marks its
 * rows.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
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
import com.quanevan.tyty.inst.ui.course.deal.result.DealResultActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.RefundCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

@RunWith(RobolectricTestRunner.class)
public class SwitchCourseTest {
    /**
     * Order template filled as id, rollinAvailable, periodBalance; every line is s1's bought
     * ordinary order on k1 at goodPrice 50.
     */
    private static final String LINE = "{\"id\":\"%s\",\"userId\":\"s1\",\"courseId\":\"k1\",\"goodsType\":\"course\",\"sourceType\":\"buy\","
            + "\"periodType\":\"ordinary\",\"goodPrice\":50,\"rollinAvailable\":%d,\"giftAvailable\":0,\"periodBalance\":%d}";

    private Activity open() {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\",\"instExtendConfig\":{}}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"role\":\"groupMember\",\"institutionId\":\"i1\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\"},{\"id\":\"k2\",\"title\":\"Reading club\"}],\"orders\":[],"
                + "\"courseOrders\":[" + String.format(LINE, "co1", 12, 600) + "," + String.format(LINE, "co2", 4, 180) + "],"
                + "\"coursePrices\":[{\"id\":\"p1\",\"commodityId\":\"k2\",\"title\":\"10 lessons\",\"periodType\":\"ordinary\",\"period\":10,\"giftPeriod\":1,\"price\":400},"
                + "{\"id\":\"p3\",\"commodityId\":\"k1\",\"title\":\"Piano 10\",\"period\":10,\"price\":500}]}");
        Intent started = PickerFlow.openAfterPick("Course deal: switch a course", 0);
        Activity screen = Robolectric.buildActivity(SwitchCourseActivity.class, started).setup().get();
        settle();
        return screen;
    }

    private static View root(Activity screen) {
        // Taps search the whole window's decor view rather than only the content view.
        return screen.getWindow().getDecorView();
    }

    /** The result page the deal opened, once it shows how the deal went. */
    static TextView dealResult(Activity screen) {
        // Package-private and static so GeneralRefundTest can reuse it; it builds the result page
        // from the intent the deal screen started last.
        Activity result = Robolectric.buildActivity(DealResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        settle();
        return result.findViewById(R.id.result_title);
    }

    private static void pickRow(String text) {
        // The latest dialog is measured and laid out at 1000 × 2000 by hand so its rows exist
        // before findByText looks for them.
        View rows = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        ((View) findByText(rows, text).getParent()).performClick();
        settle();
    }

    @Test
    public void switchesHoursOfACourseIntoAPackageOfAnotherAndRecordsTheSwitch() {
        Activity screen = open();
        // The button counts one course even though two orders exist, because both orders are on
        // k1.
        tap(root(screen), "Pick a course (1 with hours left)");
        pickRow("Piano term 1");
        ViewGroup lines = screen.findViewById(R.id.order_layout);
        // Picking Piano term 1 brings in one line for each of its two orders, co1 and co2.
        assertEquals(2, lines.getChildCount());
        ((RefundCell) lines.getChildAt(0).findViewById(R.id.refund_course_cell)).getCountEt().setText("2");
        settle();

        tap(root(screen), "Add course");
        pickRow("Piano term 1");
        // Choosing the switched-out course again as the incoming one is refused with this toast.
        assertEquals("Switch into another course than the one switched out", ShadowToast.getTextOfLatestToast());
        pickRow("Reading club");
        tap(root(screen), "Pick a package");
        // The package list appears as a popup window, found through the application's shadow
        // rather than the screen.
        View prices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(prices, "10 lessons: 10 + 1 given, ¥400.00");
        // The total is read before settling and must match the payPrice recorded below.
        assertEquals("¥120.00", ((TextView) screen.findViewById(R.id.course_total_money)).getText().toString());

        tap(root(screen), "Settle");
        JsonObject out = Server.table("courseOrders").get("co1");
        // co1 keeps 12 − 2 = 10 hours.
        assertEquals(10, out.get("rollinAvailable").getAsDouble(), 0);
        // co1's balance drops by 2 hours at 50 each: 600 − 100 = 500.
        assertEquals(500, out.get("periodBalance").getAsDouble(), 0);
        // The incoming order's id is made on settling, so it is looked up by its course, k2.
        JsonObject in = Server.table("courseOrders").rows().where("courseId", "k2").list.get(0);
        // The incoming hours, gift and balance follow package p1: 10 hours, 1 given, price 400.
        assertEquals(10, in.get("rollinAvailable").getAsDouble(), 0);
        assertEquals(1, in.get("giftAvailable").getAsDouble(), 0);
        assertEquals(400, in.get("periodBalance").getAsDouble(), 0);
        assertEquals(120, Server.table("orders").rows().list.get(0).get("payPrice").getAsDouble(), 0);
        assertEquals("Switch recorded", dealResult(screen).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusesASwitchWithoutAnOutgoingCourseAnIncomingCourseOrItsPackage() {
        Activity screen = open();
        tap(root(screen), "Settle");
        assertEquals("Pick a course to switch out, with hours to switch", ShadowToast.getTextOfLatestToast());
        tap(root(screen), "Pick a course (1 with hours left)");
        pickRow("Piano term 1");
        tap(root(screen), "Settle");
        assertEquals("No incoming course: add a course first", ShadowToast.getTextOfLatestToast());
        tap(root(screen), "Add course");
        pickRow("Reading club");
        tap(root(screen), "Settle");
        assertEquals("Pick a package for each incoming course", ShadowToast.getTextOfLatestToast());
        // No order was written, and co1 still holds its 12 hours.
        assertEquals(0, Server.table("orders").rows().size());
        assertEquals(12, Server.table("courseOrders").get("co1").get("rollinAvailable").getAsDouble(), 0);
    }

    @Test
    public void theCoursesToSwitchOutShowTheirKindAndMarkTheOneShown() {
        Activity screen = open();
        tap(root(screen), "Pick a course (1 with hours left)");
        pickRow("Piano term 1");
        // Tapping the selected course title reopens the course dialog, where the chosen row is
        // checked.
        tap(root(screen), R.id.select_course_title);
        View rows = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        View row = (View) findByText(rows, "Piano term 1").getParent();
        assertEquals("Courses", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        // The row for the chosen course shows the kind Courses and draws its name in the theme
        // colour.
        assertEquals(screen.getColor(R.color.ls_color_theme), ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
    }
}
