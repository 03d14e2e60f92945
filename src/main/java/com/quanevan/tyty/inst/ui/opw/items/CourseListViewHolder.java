/*
 * Shows one course in a grid cell built from cell_series_course: bind loads the course's snapshot
 * image into the cover through the app-wide image loader, with the default book drawable as
 * fallback, and sets the title text.
 */
package com.quanevan.tyty.inst.ui.opw.items;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

/** A course of a series in the grid: its cover and title. */
public class CourseListViewHolder extends ViewHolderBase {
    /**
     * Java runs field initializers after the super constructor returns, so these lookups see
     * whatever views that constructor set up.
     */
    private final ImageView cover = findChild(R.id.course_cover);
    private final TextView title = findChild(R.id.course_title);

    public CourseListViewHolder(ViewGroup parent, int viewType) {
        super(R.layout.cell_series_course, parent, viewType);
    }

    public void bind(CourseResponse.Course course) {
        AppConfig.imageLoader.display(course.getSnapshotUrl(), cover, R.drawable.ls_book_default);
        title.setText(course.getCourseTitle());
    }
}
