package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import selection.PickReturn;

/** Picks music-course content (courseware) for a task: the course lesson comes back in the result. */
public final class SelectAgcMusicCourse {
    private SelectAgcMusicCourse() {
    }

    /** The picker's parameter for content of the kind; the third argument (a course to start in) is not used. */
    public static Parameter create(com.quanevan.service.social.model.eAgcType agcType, boolean multiSelect, Object unused) {
        Parameter parameter = new Parameter();
        parameter.agcType = agcType;
        parameter.multiSelect = multiSelect;
        return parameter;
    }

    public static Parameter createIntent(com.quanevan.service.social.model.eAgcType agcType, boolean multiSelect, Object unused) {
        return create(agcType, multiSelect, unused);
    }

    public static Parameter createParameter(com.quanevan.service.social.model.eAgcType agcType, boolean multiSelect, Object unused) {
        return create(agcType, multiSelect, unused);
    }

    public static Parameter buildParameter(com.quanevan.service.social.model.eAgcType agcType, boolean multiSelect, Object unused) {
        return create(agcType, multiSelect, unused);
    }

    public static class Parameter implements iActivityListenerCreator<PickReturn<Parameter>> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;
        /** The kind of content asked for; what was picked: papers, coursewares, a share or a lesson. */
        public com.quanevan.service.social.model.eAgcType agcType;
        public boolean multiSelect;
        public java.util.List<com.quanevan.service.social.model.Paper> paperList;
        public java.util.List<com.quanevan.service.social.model.SCoursewares> coursewaresList;
        public com.quanevan.service.social.model.SShare share;
        public com.quanevan.service.media.model.SSimpleLesson lesson;

        @Override
        public PickReturn<Parameter> create(ActivityHost host) {
            return new PickReturn<>(this);
        }
    }
}
