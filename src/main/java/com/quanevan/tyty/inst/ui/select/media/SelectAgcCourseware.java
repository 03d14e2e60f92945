/*
 * Parameter comes first (createParameter) and goes to the picker as its creator; its create wraps
 * that same instance, so the listener and the caller share one list. Picks made through the
 * listener change that list directly, and fillResult writes it as the listener left it.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.social.model.SCoursewares;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import java.util.ArrayList;
import java.util.List;

import callback.FinishCallback;
import listener.CoursewareSelectListener;

/**
 * Collects the coursewares picked in a courseware group into its Parameter (one, or several
 * until confirmed); the result intent carries the Parameter.
 */
public class SelectAgcCourseware implements CoursewareSelectListener {
    private final Parameter parameter;

    private SelectAgcCourseware(Parameter parameter) {
        this.parameter = parameter;
    }

    public static Parameter createParameter(boolean multiSelect) {
        return new Parameter(multiSelect);
    }

    @Override
    public boolean getMode() {
        return parameter.multiSelect;
    }

    @Override
    public boolean isMultiSelect() {
        return parameter.multiSelect;
    }

    @Override
    public void checkCourseware(SCoursewares courseware, FinishCallback callback) {
        // Every courseware passes the check; nothing is refused here.
        callback.onFinish(true);
    }

    @Override
    public void addCourseware(SCoursewares courseware, FinishCallback callback) {
        // Appends without matching contentId, so adding one courseware twice lists it twice.
        parameter.mCoursewaresList.add(courseware);
        callback.onFinish(true);
    }

    @Override
    public void toggleCourseware(SCoursewares courseware) {
        for (SCoursewares picked : parameter.mCoursewaresList) {
            if (picked.contentId.equals(courseware.contentId)) {
                // Returning right after the removal stops the loop before the iterator advances
                // over the changed ArrayList, which would throw ConcurrentModificationException.
                // For example, toggling id 7 on [id 3, id 7] leaves [id 3]; toggling id 9 appends
                // it.
                parameter.mCoursewaresList.remove(picked);
                return;
            }
        }
        parameter.mCoursewaresList.add(courseware);
    }

    @Override
    public void fillResult(Intent result) {
        // Writes the whole Parameter, its mode and its picks alike.
        IntentUtils.putObject(result, parameter);
    }

    /** The creator the picker gets, and the picked coursewares it returns. */
    public static class Parameter implements iActivityListenerCreator<CoursewareSelectListener> {
        public final boolean multiSelect;
        public List<SCoursewares> mCoursewaresList = new ArrayList<>();

        public Parameter(boolean multiSelect) {
            this.multiSelect = multiSelect;
        }

        @Override
        public CoursewareSelectListener create(ActivityHost host) {
            return new SelectAgcCourseware(this);
        }
    }
}
