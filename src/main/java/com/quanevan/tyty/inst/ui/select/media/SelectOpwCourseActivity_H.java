/*
 * Lists a course book's units as switchable subviews. start puts the course id and listener
 * creator into the intent and copies the launcher's from_live_type extra. When that extra is
 * non-empty, it also registers the result listener in SelectBookActivity_H.activityListeners under
 * the launcher's class name. onCreate loads the unit list, adds one CourseLessonListSubview per
 * unit and selects the first. The activity finishes on back or on event 139, and onDestroy resets
 * SelectBookActivity_H.pendingActivityClassName to an empty string.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import tracking.ClickTracker;

import java.util.ArrayList;
import java.util.List;

public class SelectOpwCourseActivity_H extends SubviewSplitActivity {
    private SheetScrollView scrollView;

    /**
     * Intent key for the course id, written by start and read in onCreate.
     */
    private static String courseIdExtra = "courseId";
    private iActivityListenerCreator listenerCreator;
    private List<CourseLessonListSubview> unitViews;

    public static void start(BaseActivity activity, String courseId, iActivityListenerCreator listenerCreator, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, SelectOpwCourseActivity_H.class);
        // 判断是否是直播布置跳转过来的
        String from_live = activity.getIntent().getStringExtra("from_live_type");
        // The listener map entry and the from_activity_name extra both use the launching
        // activity's class name as the key.
        if (!TextUtils.isEmpty(from_live)) {
            SelectBookActivity_H.activityListeners.put(activity.getClass().getName(), listener);
            intent.putExtra("from_activity_name", activity.getClass().getName());
        }
        // Copied even when null or empty, so the flag passes on to this activity's intent
        // unchanged.
        intent.putExtra("from_live_type", from_live);

        intent.putExtra(courseIdExtra, courseId);
        // Read back in onCreate with getSerializableExtra under the same key.
        intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        activity.startActivityForResult(intent, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSplitView();
        scrollView = (SheetScrollView) findView(R.id.scrollview);

        unitViews = new ArrayList<>();

        String courseId = getIntent().getStringExtra(courseIdExtra);
        // 监听页面跳转的触发事件

        listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");

        loadCourseBooks(courseId);
        backButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
            finish();
        });
        registerFinishListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelectBookActivity_H.pendingActivityClassName = "";
        LSLogUtils.d(this.getClass().getName() + " onDestroy CLASS_NAME = null");
    }

    /**
     * Adds nothing on a failed check or on null or empty units. selectSubview(0) runs only after at
     * least one unit was added.
     */
    private void onCourseBooksLoaded(String courseId, CourseBookListResponse response, Exception exception) {
        if (ResponseChecker.check(getBaseActivity(), response, exception)) {
            if (response.getUnits() != null && response.getUnits().size() != 0) {
                for (int i = 0; i < response.getUnits().size(); i++) {
                    CourseBookListResponse.Units units = response.getUnits().get(i);
                    // Every subview shares the listener creator, the response's snapshot URL and
                    // the course id; only the unit differs.
                    CourseLessonListSubview courseLessonListSubview = new CourseLessonListSubview(getBaseActivity(), listenerCreator, units, response.getSnapshotUrl(), courseId);
                    unitViews.add(courseLessonListSubview);
                    addSubview(scrollView.createItem(getBaseActivity()), units.getTitle(), courseLessonListSubview);
                }
                selectSubview(0);
            }
        }
    }

    private void loadCourseBooks(String courseId) {
        CommonServices.offlineCourseService.getCourseBookList(courseId, 0, 0, (response, exception) -> {
            onCourseBooksLoaded(courseId, response, exception);
        });
    }

    /**
     * Ignores the event id and payload and simply closes the activity.
     */
    private void onFinishRequested(int id, Object data) {
        finish();
    }

    private void registerFinishListener() {
        // Any event 139 raised while this activity is registered closes it.
        registerEvent(139, this::onFinishRequested);
    }

}
