/*
 * Keeps the booking page's current filter and lets the user change its lesson type and course.
 * open tells the callback a wait started, fetches the courses, ends the wait, and builds a dialog
 * of two radio groups from the current params. OK copies the params with the two picks, passes
 * every field to updateFilter and then calls onRetry. init or setParams must run before the dialog
 * opens, because showFilter reads the params.
 */
package bookfilter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.bookclass.eReservationStatus;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The booking page's filter: the page's filter button (or open) loads the institution's courses,
 * then lets the user pick a lesson type and a course; OK hands the filter to the callback and asks
 * it to load again.
 */
public class BookClassPresenter {
    /** The fields a booking query filters by. */
    public static class ReservationParams {
        public final String schoolId;
        public final eReservationStatus status;
        public final eLectureType lectureType;
        public final String courseId;
        public final String unitId;
        public final String startDate;
        public final String endDate;
        public final String classId;
        public final String keyword;
        public final String classroomId;
        public final String showChild;

        /**
         * The fields are final, so a change builds a new instance, as the OK handler does.
         */
        public ReservationParams(String schoolId, eReservationStatus status, eLectureType lectureType, String courseId, String unitId,
                                 String startDate, String endDate, String classId, String keyword, String classroomId, String showChild) {
            this.schoolId = schoolId;
            this.status = status;
            this.lectureType = lectureType;
            this.courseId = courseId;
            this.unitId = unitId;
            this.startDate = startDate;
            this.endDate = endDate;
            this.classId = classId;
            this.keyword = keyword;
            this.classroomId = classroomId;
            this.showChild = showChild;
        }
    }

    private final BaseActivity activity;
    private final BookClassFilterCallback callback;
    /**
     * Null until init or setParams runs; replaced on each OK.
     */
    private ReservationParams params;

    public BookClassPresenter(BaseActivity activity, View rootView, BookClassFilterCallback callback) {
        this.activity = activity;
        this.callback = callback;
        View filter = rootView.findViewById(R.id.tv_filter);
        // The button is optional; without it, the page must call open itself.
        if (filter != null) filter.setOnClickListener(v -> open(1));
    }

    public void init(ReservationParams params) {
        setParams(params);
    }

    public void setParams(ReservationParams params) {
        this.params = params;
    }

    /** Opens the filter (its only page is 1) over the current params. */
    public void open(int page) {
        callback.onToggle(true);
        // Courses of every lecture type are asked for, and the result arrives in the callback.
        CommonServices.courseService.queryCourses(eLectureType.all, 0, 99, null, null, null, 0, 0, (response, error) -> {
            // The wait ends before the check, on success or failure.
            callback.onToggle(false);
            ResponseChecker.check(activity, response, error);
            // On an error, or a reply without courses, the dialog still opens, listing only the
            // all-courses choice.
            showFilter(response == null || response.courses == null ? new ArrayList<>() : response.courses);
        });
    }

    private void showFilter(List<SCourseArgu> courses) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        RadioGroup types = new RadioGroup(activity);
        for (eLectureType type : eLectureType.values()) {
            // A null lesson type in the params counts as all. Buttons go in the enum's order, so a
            // button's index is its type's ordinal.
            types.addView(choice(type.getTypeName(), type == (params.lectureType == null ? eLectureType.all : params.lectureType)));
        }
        RadioGroup courseGroup = new RadioGroup(activity);
        // The first course choice stands for all courses and is checked when no course id is set
        // (null or empty).
        courseGroup.addView(choice(activity.getString(R.string.bc_filter_all_courses), params.courseId == null || params.courseId.isEmpty()));
        for (SCourseArgu course : courses) {
            // Course i of the list sits at button i + 1.
            courseGroup.addView(choice(course.title, course.id.equals(params.courseId)));
        }
        panel.addView(types);
        panel.addView(courseGroup);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.bc_filter_title)
                .setView(panel)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    eLectureType type = eLectureType.values()[checked(types)];
                    int course = checked(courseGroup);
                    // For example, the third button (index 2) gives courses.get(1), and index 0
                    // gives a null course id, meaning all courses.
                    String courseId = course == 0 ? null : courses.get(course - 1).id;
                    // Every field but the lesson type and course carries over unchanged.
                    params = new ReservationParams(params.schoolId, params.status, type, courseId, params.unitId, params.startDate,
                            params.endDate, params.classId, params.keyword, params.classroomId, params.showChild);
                    callback.updateFilter(params.schoolId, params.status, params.lectureType, params.courseId, params.unitId,
                            params.startDate, params.endDate, params.classId, params.keyword, params.classroomId, params.showChild);
                    // Called after updateFilter, so the reload from the first page uses the new
                    // filter.
                    callback.onRetry();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private RadioButton choice(String text, boolean checked) {
        RadioButton button = new RadioButton(activity);
        // A generated id lets the RadioGroup track which button is checked and lets checked find
        // it.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setChecked(checked);
        return button;
    }

    private static int checked(RadioGroup group) {
        // With nothing checked, findViewById finds no view and indexOfChild gives -1, which max
        // turns into 0, the first choice.
        return Math.max(0, group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId())));
    }
}
