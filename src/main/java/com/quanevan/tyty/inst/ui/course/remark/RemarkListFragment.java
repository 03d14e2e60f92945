/*
 * showIn builds the lecture list and its filter dialog, then loads lectures through courseService
 * using the current filter fields. The filter state lives here: the dialog's listener writes it on
 * OK or reset and reloads. Each filter-button click hands that state back to the dialog before
 * showing it. Each successful load keeps only lectures whose status is done and refills the shared
 * static cache with them.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.bookclass.eArrangeCourseSourseType;
import com.quanevan.service.social.model.course.SLecture;
import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.service.social.model.course.eLectureType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.inst.ui.course.HistoryCourseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lectures that can be remarked on (those that are over), as lecture rows whose remark button
 * opens the lecture's remark page; the filter button narrows them by type, term, lesson and dates.
 */
public class RemarkListFragment {
    /** The lectures loaded, by lecture id, while a remark screen is open. */
    public static final Map<String, SLecture> remarkCache = new HashMap<>();

    private final BaseActivity activity;
    private final ColorFiltButton filterButton;
    private final HistoryCourseAdapter adapter;
    private eLectureType lectureType;
    /**
     * Empty strings mean no narrowing and are sent as they are. A null lectureType is sent as an
     * empty string.
     */
    private String term = "", lessonNumber = "", startDate = "", endDate = "";

    /** userId and groupId: whose lectures (the signed-in teacher's) and which class ("" any); title names the list. */
    public RemarkListFragment(BaseActivity activity, String userId, String groupId, String title, eRemarkFromType fromType,
            ColorFiltButton filterButton, boolean showFilter) {
        this.activity = activity;
        this.filterButton = filterButton;
        adapter = new HistoryCourseAdapter(activity);
        // showFilter only sets visibility; the button's click handler is still set in showIn.
        filterButton.setVisibility(showFilter ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void showIn(FrameLayout container) {
        RecyclerView list = new RecyclerView(activity);
        list.setId(com.quanevan.tyty.inst.R.id.rv_remark_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        container.addView(list);
        CourseFilterDialog filter = new CourseFilterDialog(activity, container, new FilterListener() {
            @Override
            public void onMenuToggled(boolean opened) {
            }

            @Override
            public void onReset() {
                lectureType = null;
                // Reset clears every filter field, including the dates, and then reloads.
                term = lessonNumber = startDate = endDate = "";
                load();
            }

            @Override
            public void onFilterApplied(String grade, eLectureType type, String subject, String groupId, String selectGroupId,
                    String filterTerm, String number, String lessonName, String selectClassId, String top1Content,
                    String filterStartDate, String filterEndDate, eArrangeCourseSourseType sourseType) {
                // Only the type, term, lesson number and dates are kept. The other values the
                // dialog hands back are ignored.
                lectureType = type;
                term = filterTerm;
                lessonNumber = number;
                startDate = filterStartDate;
                endDate = filterEndDate;
                load();
            }
        });
        filterButton.setOnClickListener(v -> {
            // The dialog is refilled from this object's state on every click. So it reopens with
            // the filter in force, even after a reset that cleared only some of its inputs.
            filter.applyCriteria(new CourseFilterDialog.FilterCriteria("", lectureType, "", "", "", term, lessonNumber, "", "", "",
                    startDate, endDate, eArrangeCourseSourseType.all));
            filter.show();
        });
        // Runs before any show, so the dialog's first fill has criteria to read.
        filter.setCriteria(new CourseFilterDialog.FilterCriteria("", null, "", "", "", "", "", "", "", "", "", "", eArrangeCourseSourseType.all));
        load();
    }

    private void load() {
        // Asks for the first 100 lectures, starting at offset 0, with the current filter. The
        // second argument is always empty here.
        CommonServices.courseService.getLectures(lectureType == null ? "" : lectureType.toString(), "", term, lessonNumber,
                startDate, endDate, 0, 100, (response, e) -> {
                    // On failure, both the list and the cache keep what the previous load gave.
                    if (!ResponseChecker.check(activity, response, e, "")) return;
                    List<SLecture> over = new ArrayList<>();
                    // The cache is cleared only after a successful response. It then holds exactly
                    // this page's done lectures, keyed by id, and a later lecture with the same id
                    // overwrites an earlier one.
                    remarkCache.clear();
                    for (SLecture lecture : response.lectures) {
                        if (lecture.lectureStatus == eLectureStatus.done) {
                            over.add(lecture);
                            remarkCache.put(lecture.id, lecture);
                        }
                    }
                    adapter.setNewData(over);
                });
    }
}
