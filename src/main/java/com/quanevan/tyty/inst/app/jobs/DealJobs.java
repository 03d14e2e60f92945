/*
 * Registers launcher entries for a student's course deals. Most entries first pass through
 * forStudent, which opens a profile host, starts the student picker for a result and only
 * continues when a SUser came back, writing the outcome to the report line. The picked student
 * then goes on: to a refund or switch screen through an Intent, to a course-period lookup, or into
 * a buy page built here. On that page the presenter and adapter are created only after the first
 * course has loaded. discount shows a DiscountCell on its own and echoes its values through
 * CellsJobs.report.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.order.model.eDiscountType;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eBindStatus;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.course.deal.SelectUserDelegate;
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseAdapter;
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCoursePresenter;
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat;
import com.quanevan.tyty.inst.ui.course.deal.way.view.cell.DiscountCell;
import com.quanevan.tyty.inst.ui.course.deal.way.view.BuyCourseItem;
import com.quanevan.tyty.inst.ui.course.deal.way.refund.CourseRefundActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.refund.general.GeneralRefundActivity;
import com.quanevan.tyty.inst.ui.course.deal.way.switchto.SwitchCourseActivity;
import com.quanevan.tyty.inst.ui.select.user.SelectUser4BuyCourseActivity;
import com.quanevan.tyty.common.tools.IntentUtils;

import coursepresenter.GeneralRefundPresenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BiConsumer;

import util.NameUtils;

/** Launcher entries of the course deals (buying, refunding and switching a student's courses). */
public final class DealJobs {
    private DealJobs() {
    }

    public static void add() {
        // A null user means the picker closed without a choice, which the report states instead of
        // a name.
        Jobs.add("Course deal: pick the owner", from -> ProfileJobs.host(from, (host, report) ->
                SelectUserDelegate.SelectUserLauncher.launch(host, user ->
                        report.setText(user == null ? "No owner picked" : "Owner: " + NameUtils.getDisplayName(user)))));
        Jobs.add("Course deal: drop a course", from -> forStudent(from, (host, student) ->
                CommonServices.socialService.getStudentPeriod(student.userId, eGoodsSourceType.course, (period, e) -> {
                    // Stops when the response check fails. Otherwise the ids of every course in
                    // the student's course period are collected in order and passed to the refund
                    // screen. An empty courseList passes an empty list.
                    if (!ResponseChecker.check(host, period, e)) return;
                    ArrayList<String> courses = new ArrayList<>();
                    for (SCourseArgu course : period.studentPeriod.courseList) courses.add(course.id);
                    CourseRefundActivity.Companion.start(host, student, courses, eGoodsSourceType.course);
                })));
        Jobs.add("Course deal: refund general hours", from -> forStudent(from, (host, student) -> {
            Intent intent = new Intent(host, GeneralRefundActivity.class);
            // The refund parameter is built from the student alone and stored in the intent with
            // IntentUtils.putObject, for the refund screen to read back.
            IntentUtils.putObject(intent, new GeneralRefundPresenter.Param.Builder(student).build());
            host.startActivity(intent);
        }));
        // The picker activity is the opener of the buy page, so the page opens over it once a
        // student has been chosen.
        Jobs.add("Course deal: buy courses", from -> forStudent(from, (picker, student) -> HostActivity.open(picker, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView total = new TextView(host);
            // The total view is handed to BuyCoursePresenter below, and settle later reads its
            // text back, so both share this one view.
            total.setId(R.id.job_report);
            RecyclerView list = new RecyclerView(host);
            list.setId(R.id.cells_list);
            list.setLayoutManager(new LinearLayoutManager(host));
            page.addView(total);
            page.addView(list);
            container.addView(page);
            // the course that the form offers: the institution's first
            LessonJobs.firstCourse(host, eBindStatus.all, course -> {
                // The presenter gets a list holding only the first course's id. The adapter is
                // attached to the list and then handed to loadData, which fills it.
                BuyCoursePresenter presenter = new BuyCoursePresenter(host, student, Collections.singletonList(course.id), total, null);
                BuyCourseAdapter adapter = new BuyCourseAdapter(presenter, false, false, false);
                list.setAdapter(adapter);
                presenter.loadData(adapter);
            });
            // the buy screen's settle: the first line that is not ready says why (no payment is taken)
            Button settle = new Button(host);
            settle.setText(R.string.button_settle_accounts);
            settle.setOnClickListener(v -> {
                // An empty list reports the "nothing to buy" string. Otherwise the loop walks the
                // laid-out rows and stops at the first BuyCourseItem whose checkError returns
                // non-null. Each child is cast to BuyCourseItem, so the list must hold only that
                // row type.
                String error = list.getChildCount() == 0 ? host.getString(R.string.deal_buy_nothing) : null;
                for (int i = 0; i < list.getChildCount() && error == null; i++) error = ((BuyCourseItem) list.getChildAt(i)).checkError();
                // Any error is shown as a toast and leaves the total alone; with no error, the
                // total's current text is wrapped in the settled string.
                if (error != null) host.showToast(error);
                else total.setText(host.getString(R.string.deal_buy_settled, total.getText()));
            });
            // Index 1 puts the button between total (index 0) and the list, both of which were
            // added earlier.
            page.addView(settle, 1);
        })));
        Jobs.add("Course deal: discount or amount off", from -> HostActivity.open(from, DealJobs::discount));
        Jobs.add("Course deal: switch a course", from -> forStudent(from, (host, student) -> {
            Intent intent = new Intent(host, SwitchCourseActivity.class);
            IntentUtils.putObject(intent, student);
            host.startActivity(intent);
        }));
    }

    /** The deal's student, picked from the institution's students (their records on the server), as a student's page hands its own. */
    private static void forStudent(Activity from, BiConsumer<HostActivity, SUser> open) {
        // The picked student arrives as a Serializable extra under "user". A null Intent or a
        // missing extra counts as no pick, and open is then never called.
        ProfileJobs.host(from, (host, report) -> SelectUser4BuyCourseActivity.startCourseSelection(host, false, (code, data) -> {
            SUser student = data == null ? null : (SUser) data.getSerializableExtra("user");
            if (student == null) {
                report.setText("No student picked");
            } else {
                report.setText("Student: " + NameUtils.getDisplayName(student));
                open.accept(host, student);
            }
        }));
    }

    /**
     * The price adjustment of a bought line (the line that holds it is not in the build): a tap on
     * its kind switches between a discount (from none) and an amount off (from none); what the cell
     * hands back shows on the report line.
     */
    static void discount(HostActivity host, FrameLayout container) {
        DiscountCell cell = new DiscountCell(host);
        // GroupsJobs.page is used so that the cell sits under the usual report line.
        GroupsJobs.page(host, container).addView(cell);
        // onSwitchStarted does nothing here. A chosen discount is formatted as a plain number and
        // an amount off as money, each reported under its own label.
        cell.setSwitchCallback(new DiscountCell.SwitchCallback() {
            @Override
            public void onSwitchStarted() {
            }

            @Override
            public void onDiscountSelected(double value) {
                CellsJobs.report(host, R.string.button_discount, CoursePriceFormat.INSTANCE.formatNumber(value));
            }

            @Override
            public void onMinusSelected(double value) {
                CellsJobs.report(host, R.string.button_minus, CoursePriceFormat.INSTANCE.formatMoney(value));
            }
        });
        // Every edit of the discount text reports again, with the format chosen by the cell's
        // current type rather than by the text.
        cell.getDiscountTv().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cell.getDiscountType() == eDiscountType.discount) {
                    CellsJobs.report(host, R.string.button_discount, CoursePriceFormat.INSTANCE.formatNumber(cell.getDiscount()));
                } else {
                    CellsJobs.report(host, R.string.button_minus, CoursePriceFormat.INSTANCE.formatMoney(cell.getDiscount()));
                }
            }
        });
        cell.getLlDiscountType().setOnClickListener(v -> {
            // The tap toggles the kind and resets the value: switching to an amount off applies 0,
            // and switching to a discount applies 1.
            if (cell.getDiscountType() == eDiscountType.discount) cell.applyDiscount(eDiscountType.minus, 0);
            else cell.applyDiscount(eDiscountType.discount, 1);
        });
    }
}
