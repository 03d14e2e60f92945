package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;
import selection.CourseProvider;
import selection.PickReturn;

/**
 * Picks music-course content for a task or the playlist: the listener that the music course picker
 * makes from the parameter. Picked shares gather in the parameter (a tap on a picked one takes it
 * back), a picked course lesson is set on it, and the parameter comes back in the result.
 */
public class SelectAgcMusicCourse extends PickReturn<SelectAgcMusicCourse.Parameter> implements CourseProvider {
    private final Parameter parameter;

    public SelectAgcMusicCourse(Parameter parameter) {
        super(parameter);
        this.parameter = parameter;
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

    public static class Parameter implements iActivityListenerCreator<SelectAgcMusicCourse> {
        public CourseBookListResponse.Units.CourseLesson courseLesson;
        /** Whether several shares may be picked (otherwise the first pick closes the picker). */
        public boolean multiSelect;
        public List<SShare> sharesList = new ArrayList<>();
        /** Whether a folder may be picked whole. */
        public boolean canAddFolder;
        /** The kind of content asked for; what the caller reads back: papers, coursewares, the (first) picked share or a lesson. */
        public com.quanevan.service.social.model.eAgcType agcType;
        public List<com.quanevan.service.social.model.Paper> paperList;
        public List<com.quanevan.service.social.model.SCoursewares> coursewaresList;
        public SShare share;
        public com.quanevan.service.media.model.SSimpleLesson lesson;

        @Override
        public SelectAgcMusicCourse create(ActivityHost host) {
            return new SelectAgcMusicCourse(this);
        }
    }

    /** The caller's part of a picker of music and courses: picks gather (multiSelect) or return at once. */
    public static Parameter createParameter(boolean multiSelect, boolean canAddFolder) {
        Parameter parameter = new Parameter();
        parameter.multiSelect = multiSelect;
        parameter.canAddFolder = canAddFolder;
        return parameter;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        boolean picked = !parameter.sharesList.remove(share);
        if (picked) {
            parameter.sharesList.add(share);
        }
        parameter.share = parameter.sharesList.isEmpty() ? null : parameter.sharesList.get(0);
        if (callback != null) {
            callback.onFinish(picked);
        }
        return true;
    }

    @Override
    public boolean selectShareMedia(SShare share, FinishCallback callback) {
        return selectShare(share, callback);
    }

    @Override
    public boolean isMultiSelect() {
        return parameter.multiSelect;
    }
}
