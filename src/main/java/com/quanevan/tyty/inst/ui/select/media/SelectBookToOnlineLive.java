package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selection.PickReturn;

/** Picks content for an online live class: a course lesson or a share comes back in the result. */
public final class SelectBookToOnlineLive {
    private SelectBookToOnlineLive() {
    }

    public static class Parameter implements iActivityListenerCreator<PickReturn<Parameter>> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;
        public SShare share;

        @Override
        public PickReturn<Parameter> create(ActivityHost host) {
            return new PickReturn<>(this);
        }
    }
}
