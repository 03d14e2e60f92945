/*
 * Display callbacks for the course detail screen: showing the detail, arranged course, schedule,
 * course names and messages, and toggling a loading indicator.
 */
package com.quanevan.tyty.inst.ui.course.courseDetail;

import com.quanevan.common.UI.base.BaseView;
import com.quanevan.service.social.model.course.CourseDetailV3;
import com.quanevan.service.social.model.course.SArrangedCourse;

import java.util.List;

public interface CourseDetailView extends BaseView {

    void showCourseDetail(CourseDetailV3 courseDetail);

    void showMessage(String message);

    void showArrangedCourse(SArrangedCourse arrangedCourse);

    void showCourseSchedule(SArrangedCourse arrangeCourse);

    void showCourseNames(List<String> items);

    void showLoading();

    void hideLoading();
}
