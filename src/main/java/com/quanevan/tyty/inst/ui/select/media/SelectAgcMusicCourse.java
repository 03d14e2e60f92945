package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selection.PickReturn;

/** Picks music-course content (courseware) for a task: the course lesson comes back in the result. */
public final class SelectAgcMusicCourse {
    private SelectAgcMusicCourse() {
    }

    public static class Parameter implements iActivityListenerCreator<PickReturn<Parameter>> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;

        @Override
        public PickReturn<Parameter> create(ActivityHost host) {
            return new PickReturn<>(this);
        }
    }
}
