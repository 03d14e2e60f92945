/*
 * Robolectric tests of the buy-courses form, built as a HostActivity from the intent PickerFlow
 * returns for the entry, over seeded users, courses and package prices. Packages are picked
 * through a line's popup and totals are read with JobHost.report. The by-day line's date picker,
 * given days and bought count are driven directly, with settle after each change so the derived
 * cells update. The tests cover the sum of picked packages, the end date and pro-rata price of a
 * by-day package, and the order of the checks Settle makes before it succeeds.
 */
package com.quanevan.tyty.inst.ui.course.deal;

import static app.profile.JobHost.findByText;
import static app.profile.JobHost.report;
import static app.profile.JobHost.seed;
import static app.profile.JobHost.settle;
import static app.profile.JobHost.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseByDayView;
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem;
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.GivenCell;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {
    /**
     * Course k1 has an ordinary ten-lesson package and a 30-day pass, and k2 has a package of its
     * own. Empty orders and courseOrders tables leave nothing bought before the form opens.
     */
    private HostActivity open() {
        seed("{\"account\":{\"userId\":\"t1\"},\"institutions\":[{\"id\":\"i1\",\"instExtendConfig\":{}}],\"users\":["
                + "{\"userId\":\"t1\",\"nickname\":\"Ms Li\",\"role\":\"groupAdmin\",\"institutionId\":\"i1\"},"
                + "{\"userId\":\"s1\",\"nickname\":\"Amy\",\"role\":\"groupMember\",\"institutionId\":\"i1\"}],"
                + "\"courses\":[{\"id\":\"k1\",\"title\":\"Piano term 1\"},{\"id\":\"k2\",\"title\":\"Reading club\"}],\"orders\":[],\"courseOrders\":[],"
                + "\"coursePrices\":[{\"id\":\"p2\",\"commodityId\":\"k2\",\"title\":\"Reading 10\",\"period\":10,\"price\":400},"
                + "{\"id\":\"p3\",\"commodityId\":\"k1\",\"title\":\"Piano 10\",\"periodType\":\"ordinary\",\"period\":10,\"price\":500},"
                + "{\"id\":\"p4\",\"commodityId\":\"k1\",\"title\":\"Month pass\",\"periodType\":\"day\",\"period\":30,\"price\":300}]}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class, PickerFlow.openAfterPick("Course deal: buy courses", 0)).setup().get();
        settle();
        return host;
    }

    /**
     * Taps the line's package picker, then the row with the given text in the latest popup window.
     * Rows read as title, bought plus given count, then price.
     */
    private static void pickPackage(HostActivity host, String row) {
        tap(host.getWindow().getDecorView(), "Pick a package");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), row);
    }

    @Test
    public void listsOneLinePerCourseBoughtAndSumsThePackagesPicked() {
        HostActivity host = open();
        RecyclerView list = host.findViewById(R.id.cells_list);
        // After the pick the form holds exactly one course line.
        assertEquals(1, list.getAdapter().getItemCount());
        View root = host.getWindow().getDecorView();
        assertEquals("Piano term 1", ((TextView) root.findViewById(R.id.buy_course_name)).getText().toString());

        pickPackage(host, "Piano 10: 10 + 0 given, ¥500.00");
        // The total is the sum of the picked package prices. Deleting the line removes both the
        // row and its amount, leaving a zero total.
        assertEquals("Total: ¥500.00", report(host));
        tap(root, R.id.buy_item_delete);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Total: ¥0.00", report(host));
    }

    @Test
    public void buysByDayFromAStartDateWithGivenDaysAndPaysForTheDaysBought() {
        HostActivity host = open();
        pickPackage(host, "Month pass: 30 + 0 given, ¥300.00");
        // The by-day view is found as the parent of the start-date cell inside the first line.
        BuyCourseByDayView day = (BuyCourseByDayView) ((BuyCourseItem) ((RecyclerView) host.findViewById(R.id.cells_list)).getChildAt(0))
                .findViewById(R.id.course_start_date_cell).getParent();
        assertEquals("Month pass (¥300.00 per 30day)", day.getPackageNameCell().getText().toString());
        assertEquals("Total: ¥300.00", report(host));

        tap(day, R.id.course_start_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is the third month. Confirming writes the chosen
        // start date.
        picker.updateDate(2026, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Thirty days counted including the start day end 29 days after it.
        assertEquals("2026-03-30", day.getEndDateCell().getText());

        ((GivenCell) day.findViewById(R.id.course_given_cell)).getGivenTv().setText("2");
        // Two given days plus ten bought days make twelve days, so the end is 11 days after the
        // start. The price is pro rata on bought days only: 300 / 30 × 10 = 100.
        day.getCourseBuySumCell().getBuyNumTv().setText("10");
        settle();
        assertEquals("2026-03-12", day.getEndDateCell().getText());
        assertEquals("Total: ¥100.00", report(host));
        // The line's order keeps the picked start date and stores the given days as giftPeriod.
        assertEquals("2026-03-01", day.getData().getOrder().startDate);
        assertEquals(2, day.getData().getOrder().giftPeriod, 0);
    }

    @Test
    public void theSettleAsksForAPackageThenForTheStartDateOfALineBoughtByDay() {
        HostActivity host = open();
        View root = host.getWindow().getDecorView();
        // Settle first requires a package on every line, then a start date on any by-day line. It
        // toasts the first check that fails and leaves the total unchanged.
        tap(root, "Settle");
        assertEquals("Pick a package for each incoming course", ShadowToast.getTextOfLatestToast());
        pickPackage(host, "Month pass: 30 + 0 given, ¥300.00");
        tap(root, "Settle");
        assertEquals("Pick the start date of the course bought by day", ShadowToast.getTextOfLatestToast());
        assertEquals("Total: ¥300.00", report(host));

        BuyCourseItem item = (BuyCourseItem) ((RecyclerView) host.findViewById(R.id.cells_list)).getChildAt(0);
        // Confirming the picker without changing it takes today as the start, so the end is today
        // plus 29 days.
        tap(item, R.id.course_start_time);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(LocalDate.now().plusDays(29).toString(), ((BuyCourseByDayView) item.findViewById(R.id.course_start_date_cell).getParent()).getEndDateCell().getText());
        tap(root, "Settle");
        // With both checks met, Settle reports the total as settled.
        assertEquals("Total: ¥300.00: settled (no payment is taken)", report(host));
    }
}
