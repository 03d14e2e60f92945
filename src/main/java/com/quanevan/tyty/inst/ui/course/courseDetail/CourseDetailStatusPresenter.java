/*
 * Chooses which parts of the course detail screen to refresh from the lecture status, without
 * calling the parent's refreshViews.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail;

import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public final class CourseDetailStatusPresenter extends CourseDetailPresenter {
    @Override
    public void refreshViews() {
        // Statuses other than not_start, doing and done match no case and refresh nothing.
        switch (getLectureStatus()) {
            case not_start:
            case doing:
                refreshDoingState();
                break;
            case done:
                refreshDoneState();
                break;
        }
    }

    private void refreshDoingState() {
        refreshDistance();
        refreshTime();
        updateButtonText();
    }

    private void refreshDoneState() {
        refreshDistance();
        refreshTime();
        refreshStuTime();
    }

    /**
     * Private, so it does not override the parent's method of the same name; it sets its label
     * only when the course is not editable.
     */
    private void updateButtonText() {
        if (!isEditable()) {
            getActionButton().setText(ResourceUtils.getString(R.string.button_course_b_ke));
        }
    }

}
