package com.quanevan.tyty.inst.ui.opw.ui;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selection.PickReturn;

/** Picks content for an online course series: a course lesson, a lesson or a share comes back in the result. */
public final class SelectBookToOPW {
    private SelectBookToOPW() {
    }

    public static class Parameter implements iActivityListenerCreator<PickReturn<Parameter>> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;
        public SSimpleLesson lesson;
        public SShare share;

        @Override
        public PickReturn<Parameter> create(ActivityHost host) {
            return new PickReturn<>(this);
        }
    }
}
