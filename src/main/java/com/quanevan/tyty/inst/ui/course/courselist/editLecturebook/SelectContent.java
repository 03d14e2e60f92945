package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selection.PickReturn;

/**
 * The listener that a lecture book's content picker makes: the picker sees from it that it picks
 * for a course (its recent page then lists course content). A picked course lesson comes back in
 * the result.
 */
public class SelectContent extends PickReturn<SelectContent.Parameter> {
    public SelectContent(Parameter parameter) {
        super(parameter);
    }

    public static class Parameter implements iActivityListenerCreator<SelectContent> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;

        @Override
        public SelectContent create(ActivityHost host) {
            return new SelectContent(this);
        }
    }
}
