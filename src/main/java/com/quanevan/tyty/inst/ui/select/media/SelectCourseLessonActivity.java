/*
 * Shows the units of one course as tabs, each a CourseLessonSelectSubview listing that unit's
 * lessons. The course id and a listener creator arrive in the intent. The creator's result is
 * passed to every unit page when it is a LessonSelectListener, and otherwise the pages get null.
 * Units are fetched from the course service once on create. Calling loadUnits again with refresh
 * set to true updates the existing pages without changing the selected tab.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import com.quanevan.service.common.CommonServices;

import listener.LessonSelectListener;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;

import java.util.HashMap;
import java.util.Map;

public class SelectCourseLessonActivity extends SubviewSplitActivity {
    /**
     * Unit pages are keyed by unit id, so a reload updates a page instead of adding a second tab
     * for the same unit.
     */
    private Map<String, CourseLessonSelectSubview> unitViews = new HashMap<>();
    private SheetScrollView scrollView;

    private String courseId;
    private LessonSelectListener creatorListener;

    /**
     * The creator is put into the intent even when it is null.
     */
    public static void start(BaseActivity activity, String courseId, iActivityListenerCreator creator, ActivityResults.ActivityResultListener resultListener) {

        Intent intent = new Intent(activity, SelectCourseLessonActivity.class);
        intent.putExtra("key_course_id", courseId);
        intent.putExtra("kActivityLisstenerCreator", creator);
        activity.startActivityForResult(intent, resultListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_left_button_list);
        scrollView = (SheetScrollView) findView(R.id.scrollview);

        iActivityListenerCreator creator =
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        courseId = getIntent().getStringExtra("key_course_id");
        // An empty or missing course id finishes the activity.
        if (TextUtils.isEmpty(courseId)) {
            finish();
        }
        if (creator != null) {
            Object lessonProvider = creator.create(this);
            if (lessonProvider instanceof LessonSelectListener) {
                this.creatorListener = (LessonSelectListener) lessonProvider;
            }
        }
        loadUnits(false);
    }

    public void loadUnits(final boolean refresh) {
        CommonServices.courseService.getCourseBookList(courseId, 0, 0, new ResponseCallback<CourseBookListResponse>() {
            @Override
            public void onResponse(CourseBookListResponse courseBookListResponse, Exception e) {
                // When the check fails, ResponseChecker handles the failure and nothing changes on
                // screen.
                if (!ResponseChecker.check(getActivity(), courseBookListResponse, e)) return;
                // A null or empty unit list adds no tabs and selects nothing.
                if (courseBookListResponse.getUnits() != null && courseBookListResponse.getUnits().size() != 0) {
                    for (int i = 0; i < courseBookListResponse.getUnits().size(); i++) {
                        final CourseBookListResponse.Units units = courseBookListResponse.getUnits().get(i);
                        CourseLessonSelectSubview unitView = unitViews.get(units.getId());
                        if (unitView == null) {
                            unitView = new CourseLessonSelectSubview(getActivity(), units, creatorListener, courseBookListResponse);
                            // Each new unit gets a tab button from the scroll sheet, titled with
                            // the unit's title, in the order the server returned the units.
                            addSubview(scrollView.createItem(getActivity()), units.getTitle(), unitView);
                            unitViews.put(units.getId(), unitView);
                        } else {
                            unitView.setUnits(units);
                        }

                    }
                    // Only the first load selects the first tab, and a refresh keeps the current
                    // selection.
                    if (!refresh) {
                        selectSubview(0);
                    }
                }
            }
        });
    }

}
