package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.order.model.eGoodsSourceType;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.course.deal.SelectUserDelegate;
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCourseAdapter;
import com.quanevan.tyty.inst.ui.course.deal.way.BuyCoursePresenter;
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
    /** The student whose deals these are, and the course dropped (records of the data file). */
    static final String STUDENT = "s1", STUDENT_NAME = "Amy", COURSE = "k1";

    private DealJobs() {
    }

    public static void add() {
        Jobs.add("Course deal: pick the owner", from -> ProfileJobs.host(from, (host, report) ->
                SelectUserDelegate.SelectUserLauncher.launch(host, user ->
                        report.setText(user == null ? "No owner picked" : "Owner: " + NameUtils.getDisplayName(user)))));
        Jobs.add("Course deal: drop a course", from -> forStudent(from, (host, student) ->
                CommonServices.socialService.getStudentPeriod(student.userId, eGoodsSourceType.course, (period, e) -> {
                    if (!ResponseChecker.check(host, period, e)) return;
                    ArrayList<String> courses = new ArrayList<>();
                    for (SCourseArgu course : period.studentPeriod.courseList) courses.add(course.id);
                    CourseRefundActivity.Companion.start(host, student, courses, eGoodsSourceType.course);
                })));
        Jobs.add("Course deal: refund general hours", from -> forStudent(from, (host, student) -> {
            Intent intent = new Intent(host, GeneralRefundActivity.class);
            IntentUtils.putObject(intent, new GeneralRefundPresenter.Param.Builder(student).build());
            host.startActivity(intent);
        }));
        Jobs.add("Course deal: buy courses", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView total = new TextView(host);
            total.setId(R.id.job_report);
            RecyclerView list = new RecyclerView(host);
            list.setId(R.id.cells_list);
            list.setLayoutManager(new LinearLayoutManager(host));
            page.addView(total);
            page.addView(list);
            container.addView(page);
            BuyCoursePresenter presenter = new BuyCoursePresenter(host, student(), Collections.singletonList(COURSE), total, null);
            BuyCourseAdapter adapter = new BuyCourseAdapter(presenter, false, false, false);
            list.setAdapter(adapter);
            presenter.loadData(adapter);
        }));
        Jobs.add("Course deal: switch a course", from -> forStudent(from, (host, student) -> {
            Intent intent = new Intent(host, SwitchCourseActivity.class);
            IntentUtils.putObject(intent, student);
            host.startActivity(intent);
        }));
    }

    /** The deal's student, picked from the institution's students (their records on the server), as a student's page hands its own. */
    private static void forStudent(Activity from, BiConsumer<HostActivity, SUser> open) {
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

    static SUser student() {
        SUser student = new SUser();
        student.userId = STUDENT;
        student.nickname = STUDENT_NAME;
        return student;
    }
}
