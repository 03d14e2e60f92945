/*
 * Shows the institution's offline courses as a paged pull-refresh grid of lesson cells and returns
 * the one picked. The page is both the adapter's loader, fetching courses from the course service,
 * and its cell maker. The listener takes each picked course; only on its success does the page
 * have it fill a result intent, set that as the host's OK result and finish the host.
 */
package app.garvatia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.iRightBaseViewListener;

import adapter.ListCell;
import adapter.PagedListAdapter;
import app.ui.base.PullRefreshFragment;
import app.ui.cell.LessonCellHolder;
import listener.CourseSelectListener;
import resource.ResourceUtils;

/**
 * A page of the institution's courses. The picked course goes to the listener; once it reports
 * the pick done, the listener writes the screen's result and the screen closes.
 */
public class CourseListSubview extends PullRefreshFragment implements CourseListCallback<CourseResponse.Course>, ListCell<CourseResponse.Course> {
    private final CourseSelectListener listener;

    public CourseListSubview(BaseActivity activity, CourseSelectListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The adapter gets this page twice: as the loader whose loadData it calls for each span,
        // and as the cell that draws each course.
        PullToRefreshGridView grid = (PullToRefreshGridView) createContentView(iRightBaseViewListener.eContentStyle.ePullToRefreshGrid);
        PagedListAdapter<CourseResponse.Course, GridView> adapter = new PagedListAdapter<>(hostActivity, this, this, grid, 20);
        adapter.setOnItemClickListener((position, course) -> {
            // The listener may finish the pick later, so the result is written in its callback; a
            // failed pick leaves the screen open for another tap.
            listener.selectCourse(course, success -> {
                if (!success) return;
                Intent result = new Intent();
                listener.fillResult(result);
                // The result is set before finish so the screen that opened this one receives it.
                hostActivity.setResult(Activity.RESULT_OK, result);
                hostActivity.finish();
            });
            return true;
        });
        adapter.start();
    }

    @Override
    public void loadData(int start, int count, DataCallback<CourseResponse.Course> callback) {
        // If the check passes, the adapter gets the response's courses; otherwise it gets a null
        // list and an error made from the response and exception.
        CommonServices.courseService.getOfflineCourses(start, count, (data, e) -> {
            if (ResponseChecker.check(hostActivity, data, e, ResourceUtils.getString(R.string.title_select_course))) {
                callback.onResult(data.courses, null);
            } else {
                callback.onResult(null, new ErrorResult(data, e));
            }
        });
    }

    @Override
    public View createCellView(ViewGroup parent) {
        return LessonCellHolder.inflate(hostActivity.getLayoutInflater(), parent);
    }

    /**
     * The holder is read from the cell's tag, so the cell must come from createCellView; each
     * course shows unlocked.
     */
    @Override
    public void bindCell(int position, View cell, CourseResponse.Course course) {
        ((LessonCellHolder) cell.getTag()).bindUnlocked(course.getCourseTitle(), course.getSnapshotUrl());
    }

    /**
     * Left empty, since cells need no change when shown or hidden.
     */
    @Override
    public void setCellVisible(View cell, boolean visible) {
    }

    @Override
    public Class<?> getCellClass() {
        return LessonCellHolder.class;
    }
}
