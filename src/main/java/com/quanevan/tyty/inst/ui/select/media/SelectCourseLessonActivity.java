package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityContext;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.customView.ButtonListScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;

import course.CourseService;

import listener.LessonSelectListener;

import callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class SelectCourseLessonActivity extends SubviewSplitActivity {
    /**
     * Unit views are keyed by unit id, so a reload updates existing tabs instead of adding
     * duplicates.
     */
    private Map<String, CourseLessonSelectSubview> unitViews = new HashMap<>();
    private ButtonListScrollView scrollView;

    private String courseId;
    private LessonSelectListener creatorListener;

    public static void start(BaseActivity activity, String courseId, iActivityListenerCreator creator, ActivityContext.ActivityResultListener resultListener) {

        Intent intent = new Intent(activity, SelectCourseLessonActivity.class);
        intent.putExtra("key_course_id", courseId);
        // The creator may be null. Then no lesson listener exists, and the unit subviews get null.
        intent.putExtra("kActivityLisstenerCreator", creator);
        activity.startForResult(intent, resultListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_left_button_list);
        scrollView = (ButtonListScrollView) findView(R.id.scrollview);

        iActivityListenerCreator creator =
                (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        courseId = getIntent().getStringExtra("key_course_id");
        // finish() does not end onCreate; the listener setup and loadUnits below still run.
        if (TextUtils.isEmpty(courseId)) {
            finish();
        }
        if (creator != null) {
            Object lessonProvider = creator.create(activityContext);
            if (lessonProvider instanceof LessonSelectListener) {
                this.creatorListener = (LessonSelectListener) lessonProvider;
            }
        }
        loadUnits(false);
    }

    /**
     * With refresh true the current tab stays selected; the first load opens tab 0. A null or
     * empty unit list changes nothing.
     */
    public void loadUnits(final boolean refresh) {
        CourseService.getInstance().getCourseBookList(getHostActivity(), courseId, new Callback<CourseBookListResponse>() {
            @Override
            public void onSuccess(CourseBookListResponse courseBookListResponse) {
                if (courseBookListResponse.getUnits() != null && courseBookListResponse.getUnits().size() != 0) {
                    for (int i = 0; i < courseBookListResponse.getUnits().size(); i++) {
                        final CourseBookListResponse.Units units = courseBookListResponse.getUnits().get(i);
                        CourseLessonSelectSubview unitView = unitViews.get(units.getId());
                        if (unitView == null) {
                            // creatorListener is null when the creator was missing or is not a
                            // LessonSelectListener.
                            unitView = new CourseLessonSelectSubview(getHostActivity(), units, creatorListener, courseBookListResponse);
                            addSubview(scrollView.addItem(getHostActivity()), units.getTitle(), unitView);
                            unitViews.put(units.getId(), unitView);
                        } else {
                            unitView.setUnits(units);
                        }

                    }
                    if (!refresh) {
                        selectTab(0);
                    }
                }
            }
        });
    }

}
