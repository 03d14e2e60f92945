/*
 * Refreshes the course detail screen's distance, time and student time, then relabels the action
 * button when the lecture is not done and is editable.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail;

import com.quanevan.service.social.model.course.eLectureStatus;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class CourseDetailPresenter extends BaseCourseDetailPresenter {


    @Override
    public void refreshViews() {
        refreshDistance();
        refreshTime();
        refreshStuTime();
        updateButtonText();
    }

    private void updateButtonText() {
        // A finished lecture keeps its button text unchanged.
        if (getLectureStatus() == eLectureStatus.done) {
            return;
        }

        if (isEditable()) {
            getActionButton().setText(ResourceUtils.getString(R.string.button_course_x_ke));
        }
    }



}
