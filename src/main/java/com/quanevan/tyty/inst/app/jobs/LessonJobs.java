/*
 * Registers launcher entries for course jobs: course, roll call and leave rows bound into
 * CellsJobs pages, the booking schedule editor's four lists, and launches of lecture and course
 * activities. Rows are bound as the server responses arrive; firstCourse and lecture pick the
 * first matching course or lecture from a query and hand it to a callback. The booking lists share
 * one refresh step that redraws each list's add button against SCHEDULE_MAX after every change.
 * Row buttons that would change server data only go to the report line.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.ArrangeTime;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.SUserLecture;
import com.quanevan.service.social.model.course.eBindStatus;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.course.HistoryCourseActivity;
import com.quanevan.tyty.inst.ui.course.RemarkListActivity_H;
import com.quanevan.tyty.inst.ui.course.bookclass.BookLastClassReviewActivity;
import com.quanevan.tyty.inst.ui.course.bookclass.StudentBookClassFragment;
import com.quanevan.tyty.inst.ui.course.bookclass.TeacherBookClassFragment;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BookOffLineAdapter;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BookRestTimeAdapter;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BookScheduleSpecialAdapter;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BookScheduleTimeAdapter;
import com.quanevan.tyty.inst.ui.course.courseDetail.CourseDetailV3Activity;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ActionParam;
import com.quanevan.tyty.inst.ui.course.courselist.editLecturebook.ShowBooksParameter;
import com.quanevan.tyty.inst.ui.warn.WarningListActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.course.cell.AttendanceCallback;
import app.course.cell.BatchRollCallCell;
import app.course.cell.CourseHistoryCell;
import app.course.cell.LeaveRecordCell;
import app.course.cell.TeacherCourseCell;
import util.NameUtils;

/**
 * Launcher entries of the course jobs: the roll call and course rows in plain host lists fed from
 * the server; a lecture's page.
 */
public final class LessonJobs {
    /** The most rows a booking schedule list takes (its add button dims there). */
    static final int SCHEDULE_MAX = 3;
    /** The class periods one lecture takes: what a change back to attended restores. */
    static final String LECTURE_PERIODS = "1";

    /**
     * Private so the class holds only static members and is never instantiated.
     */
    private LessonJobs() {
    }

    public static void add() {
        // This entry and the class remarks entry start their activities straight from the
        // launcher, with no host page.
        Jobs.add("Courses: renewal warnings", WarningListActivity::start);
        Jobs.add("Courses: batch roll call", from -> HostActivity.open(from, LessonJobs::rollCall));
        Jobs.add("Courses: course history rows", from -> HostActivity.open(from, (host, container) -> courses(host, container, false)));
        Jobs.add("Courses: teacher course rows", from -> HostActivity.open(from, (host, container) -> courses(host, container, true)));
        Jobs.add("Courses: leave record rows", from -> HostActivity.open(from, LessonJobs::leaveRecords));
        Jobs.add("Courses: course history", from -> HostActivity.open(from, (host, container) -> {
            // The host is finished after the activity starts, so going back does not land on its
            // empty page.
            HistoryCourseActivity.start(host);
            host.finish();
        }));
        Jobs.add("Courses: booking schedule lists", from -> HostActivity.open(from, LessonJobs::bookingLists));
        Jobs.add("Courses: class remarks", RemarkListActivity_H::start);
        Jobs.add("Courses: teacher bookings", from -> HostActivity.open(from, (host, container) -> new TeacherBookClassFragment(host).attach(container)));
        // Finds the first given lecture, fetches its V3 detail, then opens the review with that
        // detail and books, and finishes the host.
        Jobs.add("Courses: last class review", from -> HostActivity.open(from, (host, container) -> lecture(host, LessonJobs::given, lecture ->
                CommonServices.courseService.getCourseDetailV3(lecture.id, (response, e) -> {
                    if (!ResponseChecker.check(host, response, e, host.getString(R.string.title_previous_review))) return;
                    BookLastClassReviewActivity.Companion.start(host, response.lectureDetail, response.lectureBooks, new ActionParam(), new ShowBooksParameter());
                    host.finish();
                }))));
        Jobs.add("Courses: student bookings", from -> HostActivity.open(from, (host, container) -> new StudentBookClassFragment(host).attach(container)));
        Jobs.add("Courses: lecture detail", from -> HostActivity.open(from, (host, container) -> lecture(host, LessonJobs::given,
                lecture -> CourseDetailV3Activity.start(host, lecture.id, (resultCode, data) -> host.finish()))));
    }

    /** The latest of the server's lectures (as the course history lists them) that passes the check. */
    static void lecture(HostActivity host, Predicate<SLecture> check, Consumer<SLecture> open) {
        // Lectures are checked in the order the response lists them; the first one passing the
        // check is opened, and if none passes nothing opens.
        CommonServices.courseService.getLectures("", "", null, null, "", "", 0, 0, (response, e) -> {
            if (!ResponseChecker.check(host, response, e)) return;
            for (SLecture lecture : response.lectures) {
                if (check.test(lecture)) {
                    open.accept(lecture);
                    return;
                }
            }
        });
    }

    /** A class given: the lecture is done. */
    private static boolean given(SLecture lecture) {
        return lecture.lectureStatus == eLectureStatus.done;
    }

    /** The institution's first course (bound to a class, when asked: one whose class's students it shows), the server's record. */
    static void firstCourse(HostActivity host, eBindStatus bound, Consumer<SCourseArgu> open) {
        CommonServices.courseService.queryCourses(eLectureType.all, 0, 0, "", "", bound, 0, 0, (response, e) -> {
            // open runs only when the response is accepted and holds at least one course;
            // otherwise nothing happens.
            if (ResponseChecker.check(host, response, e, host.getString(R.string.cells_load)) && !response.courses.isEmpty()) open.accept(response.courses.get(0));
        });
    }

    /** The students of the course's class: each one's status and class periods; changes go to the report line. */
    static void rollCall(HostActivity host, FrameLayout container) {
        // One callback is shared by every roll call row; both methods only report the user id with
        // the new status and periods, or with the note.
        AttendanceCallback callback = new AttendanceCallback() {
            @Override
            public void updateStatus(String userID, eLectureStatus originalStatus, eLectureStatus lectureStatus, String classPeriod, String comment) {
                CellsJobs.report(host, R.string.lessons_roll_call, userID + " " + lectureStatus + " " + classPeriod);
            }

            @Override
            public void updateNote(String userID, eLectureStatus originalStatus, String comment, String dateString) {
                CellsJobs.report(host, R.string.lessons_roll_call, userID + " " + comment);
            }
        };
        CellsJobs.Rows<SUserLecture> rows = CellsJobs.page(host, container, (inflater, parent) -> new BatchRollCallCell().inflateView(inflater, parent),
                (position, row, userLecture) -> {
                    // The row's tag holds its BatchRollCallCell, set when the view was inflated
                    // through the cell.
                    BatchRollCallCell cell = (BatchRollCallCell) row.getTag();
                    cell.setCallback(callback);
                    // originalNum and the number field are both set before bindData; the field
                    // shows consumed plus exceeded periods, so 1 consumed and 1 exceeded shows 2.
                    cell.originalNum = LECTURE_PERIODS;
                    cell.numEdit.setText(userLecture.getConsumedPeriodV2().add(userLecture.getExceedPeriodV2()).toString());
                    cell.bindData(position, userLecture, false);
                });
        // Takes the first bound course, then its arranged course; the 0 and 1 arguments are passed
        // through to that call.
        firstCourse(host, eBindStatus.bound, course -> CommonServices.courseService.getArrangedCourse(course.id, 0, 1, (response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) rows.set(response.course.userLectures);
        }));
    }

    /** The institution's courses as course-history or teacher-course rows: name and kind; delete for the host. */
    static void courses(HostActivity host, FrameLayout container, boolean teacher) {
        // The teacher flag chooses both the inflater and the cell type cast below, so the two
        // always match.
        CellsJobs.Rows<SCourseArgu> rows = CellsJobs.page(host, container,
                teacher ? TeacherCourseCell::inflateItem : CourseHistoryCell::inflateItem, (position, row, course) -> {
                    if (teacher) {
                        TeacherCourseCell cell = (TeacherCourseCell) row.getTag();
                        cell.nameText.setText(course.title);
                        cell.lectureTypeText.setText(course.lectureType.getTypeName());
                        // Delete only reports the course title; the row stays.
                        cell.deleteButton.setOnClickListener(v -> CellsJobs.report(host, R.string.button_delete, course.title));
                    } else {
                        CourseHistoryCell cell = (CourseHistoryCell) row.getTag();
                        cell.nameText.setText(course.title);
                        cell.lectureTypeText.setText(course.lectureType.getTypeName());
                        cell.deleteButton.setOnClickListener(v -> CellsJobs.report(host, R.string.button_delete, course.title));
                    }
                });
        // Fetches every lecture type and bind status; 0 and 49 are the range arguments of the
        // query.
        CommonServices.courseService.queryCourses(eLectureType.all, 0, 49, "", "", eBindStatus.all, 0, 0, (response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) rows.set(response.courses);
        });
    }

    /**
     * The booking schedule editor's lists: the institution's courses, the first course's days and
     * its times by range, the signed-in teacher's rest periods. A row's delete and clear remove rows;
     * add goes to the report line.
     */
    static void bookingLists(HostActivity host, FrameLayout container) {
        // Built by hand instead of through CellsJobs.page: the four lists stack in one vertical
        // page inside a ScrollView.
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView report = new TextView(host);
        // The report line sits first on the page with the job_report id, above the four lists.
        report.setId(R.id.job_report);
        page.addView(report);
        ScrollView scroll = new ScrollView(host);
        scroll.addView(page);
        container.addView(scroll);
        BookOffLineAdapter courses = new BookOffLineAdapter(new ArrayList<>());
        BookScheduleSpecialAdapter days = new BookScheduleSpecialAdapter(new ArrayList<>());
        BookScheduleTimeAdapter times = new BookScheduleTimeAdapter(new ArrayList<>());
        BookRestTimeAdapter rests = new BookRestTimeAdapter(new ArrayList<>());
        // Shared by every change below: each list's add button is redrawn against SCHEDULE_MAX, so
        // a list at 3 rows dims it.
        Runnable refresh = () -> {
            courses.refreshAddButton(SCHEDULE_MAX);
            days.refreshAddButton(SCHEDULE_MAX);
            times.refreshAddButton(SCHEDULE_MAX);
            rests.refreshAddButton(SCHEDULE_MAX);
        };
        // scheduleList attaches each list to the page and returns a fresh footer view, which
        // addFooter adds with its label.
        courses.addFooter(scheduleList(host, page, courses, R.id.lessons_booking_courses, refresh), host.getString(R.string.lessons_add_course));
        days.addFooter(scheduleList(host, page, days, R.id.lessons_booking_days, refresh), host.getString(R.string.lessons_add_day));
        times.addFooter(scheduleList(host, page, times, R.id.lessons_booking_times, refresh), host.getString(R.string.lessons_add_time));
        rests.addFooter(scheduleList(host, page, rests, R.id.lessons_booking_rests, refresh), host.getString(R.string.lessons_add_rest));
        // Clear is wired for the courses, times and rests lists.
        courses.clearTextView.setOnClickListener(v -> clearRows(courses, refresh));
        times.clearTextView.setOnClickListener(v -> clearRows(times, refresh));
        rests.clearTextView.setOnClickListener(v -> clearRows(rests, refresh));
        // Each add reports its own text; the loop variable is effectively final, so each lambda
        // keeps its own TextView.
        for (TextView add : new TextView[]{courses.addTextView, days.addTextView, times.addTextView, rests.addTextView}) {
            add.setOnClickListener(v -> CellsJobs.report(host, R.string.lessons_add, add.getText().toString()));
        }
        // The session's rest times are copied into a new list, so removing rows leaves the session
        // list as it was; a missing user or list gives an empty list.
        rests.setNewData(AppConfig.session.user == null || AppConfig.session.user.restTimes == null ? new ArrayList<>() : new ArrayList<>(AppConfig.session.user.restTimes));
        refresh.run();
        CommonServices.courseService.queryCourses(eLectureType.all, 0, 49, "", "", eBindStatus.all, 0, 0, (response, e) -> {
            if (ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) courses.setNewData(response.courses);
            // Runs outside the check, so the add buttons are redrawn even when the query fails.
            refresh.run();
        });
        firstCourse(host, eBindStatus.all, course -> {
            // A course without arrange times leaves the days and times lists as they are.
            if (course.arrangeTimes == null) return;
            Map<String, ArrayList<ArrangeTime>> byRange = new LinkedHashMap<>();
            for (ArrangeTime time : course.arrangeTimes) {
                // Times with the same start and end share one group, and LinkedHashMap keeps the
                // order in which ranges first appear; times with ranges a-b, a-b, c-d give two
                // groups, of 2 and 1.
                byRange.computeIfAbsent(time.startTime + "-" + time.endTime, range -> new ArrayList<>()).add(time);
            }
            // Days get every arrange time, while times get one row per range group.
            days.setNewData(new ArrayList<>(course.arrangeTimes));
            times.setNewData(new ArrayList<>(byRange.values()));
            refresh.run();
        });
    }

    /** A list of the page with its footer; a row's delete removes the row. Returns the footer. */
    private static View scheduleList(HostActivity host, LinearLayout page, BaseQuickAdapter<?, ?> adapter, int id, Runnable refresh) {
        RecyclerView list = new RecyclerView(host);
        list.setId(id);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        page.addView(list);
        // Only clicks on the tv_time_item_del child remove a row; other child clicks do nothing
        // here.
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.tv_time_item_del) {
                a.remove(position);
                refresh.run();
            }
        });
        // Inflated with list as parent for its layout params but not attached; the caller adds it
        // as the adapter's footer.
        return LayoutInflater.from(host).inflate(R.layout.footer_book_schedule, list, false);
    }

    private static void clearRows(BaseQuickAdapter<?, ?> adapter, Runnable refresh) {
        // BaseQuickAdapter treats null new data as an empty list, so this empties the list before
        // the add button is redrawn.
        adapter.setNewData(null);
        refresh.run();
    }

    /** The leaves taken in the course's class: course, student; rescind for the host. */
    static void leaveRecords(HostActivity host, FrameLayout container) {
        // One-element holder so the bind lambda reads the course title set later in the response
        // callback.
        String[] title = {""};
        CellsJobs.Rows<SUserLecture> rows = CellsJobs.page(host, container, LeaveRecordCell::inflateItem, (position, row, userLecture) -> {
            LeaveRecordCell cell = (LeaveRecordCell) row.getTag();
            // Every row shows the same course title; it is set before rows.set, so rows bind with
            // it.
            cell.nameText.setText(title[0]);
            cell.teacherText.setText(NameUtils.getDisplayName(userLecture.getUser()));
            cell.passText.setVisibility(View.VISIBLE);
            cell.rescindText.setVisibility(View.VISIBLE);
            // Rescind only reports the student's display name.
            cell.rescindText.setOnClickListener(v -> CellsJobs.report(host, R.string.leave_rescind, NameUtils.getDisplayName(userLecture.getUser())));
        });
        firstCourse(host, eBindStatus.bound, course -> CommonServices.courseService.getArrangedCourse(course.id, 0, 1, (response, e) -> {
            if (!ResponseChecker.check(host, response, e, host.getString(R.string.cells_load))) return;
            title[0] = response.course.title;
            List<SUserLecture> leaves = new ArrayList<>();
            for (SUserLecture userLecture : response.course.userLectures) {
                // Only the course's user lectures whose status is leave become rows; with none,
                // the list stays empty.
                if (userLecture.getLectureStatus() == eLectureStatus.leave) leaves.add(userLecture);
            }
            rows.set(leaves);
        }));
    }
}
