/*
 * Turns a course pick, followed by lesson picks, into homework task settings. The serializable
 * Parameter is both the creator handed to the pickers and the state being built, and create binds
 * a new listener to it. Picking a course writes that course into the base task setting and opens
 * the lesson picker with the same Parameter as its creator. There, lesson toggles add or remove
 * per-lesson settings, and when that picker returns RESULT_OK the Parameter from its result
 * replaces this one. fillResult then writes the Parameter into the caller's result intent.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.service.social.model.offlineCourse.CourseBookListResponse;
import com.quanevan.service.social.model.offlineCourse.CourseResponse;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;

import listener.CourseSelectListener;
import listener.LessonSelectListener;

import callback.FinishCallback;

import java.util.ArrayList;

public class SelectCourseCreateHomework implements CourseSelectListener, LessonSelectListener {

    /**
     * Returns a creator that carries the work cell type, base task setting and task type; the
     * listener itself is made later by the picker that receives it.
     */
    public static iActivityListenerCreator createParameter(eWorkcellType workCellType, STaskSetting taskSetting, eTaskType taskType) {
        return new Parameter(workCellType, taskSetting, taskType);
    }

    private Parameter parameter;
    private BaseActivity activity;


    private SelectCourseCreateHomework(BaseActivity activity, Parameter parameter) {
        this.parameter = parameter;
        this.activity = activity;
    }

    @Override
    public boolean canPreviewLesson() {
        return false;
    }

    @Override
    public boolean canSelectLesson() {
        return true;
    }


    @Override
    public void selectCourse(CourseResponse.Course course, FinishCallback finishCallback) {
        // The base task setting is overwritten in place with the course's id, title and snapshot
        // and marked as a lecture before any lesson is chosen.
        parameter.taskSetting.contentType = eContentType.Lecture;
        parameter.taskSetting.mediaId = course.getCourseId();
        parameter.taskSetting.mediaTitle = course.getCourseTitle();
        parameter.taskSetting.taskSanpShotUrl = course.getSnapshotUrl();
        parameter.taskSetting.taskType = eTaskType.lecture;

        // The course pick completes only when the lesson picker returns, so finishCallback is
        // called from there and not here.
        openLessonPicker(course, finishCallback);
    }

    @Override
    public void fillResult(Intent intent) {
        // Writes the current Parameter, including one taken back from the lesson picker, into the
        // result.
        IntentUtils.putObject(intent, parameter);
    }


    @Override
    public boolean isMultiLessonSelect() {
        return false;
    }


    private void openLessonPicker(CourseResponse.Course course, FinishCallback finish) {
        // This Parameter is passed as the lesson picker's creator, so the listener there works on
        // the Parameter it gets from the intent, and its changes come back only through the
        // result.
        SelectCourseLessonActivity.start(activity, course.getCourseId(), parameter, (resultCode, data) -> {
            handleLessonResult(finish, resultCode, data);
        });
    }

    private void handleLessonResult(FinishCallback finishCallback, int resultCode, Intent data) {
        // Only an OK result replaces the Parameter. A cancelled picker keeps the course fields
        // written in selectCourse but reports false.
        if (resultCode == Activity.RESULT_OK) {
            parameter = IntentUtils.getObject(data, Parameter.class);
        }
        finishCallback.onFinish(resultCode == Activity.RESULT_OK);
    }

    @Override
    public void selectLesson(CourseBookListResponse.Units.CourseLesson lesson, int pos, FinishCallback finishCallback) {
        // A single pick writes the lesson into the shared base task setting and adds no entry to
        // taskSettings.
        STaskSetting staskSetting = parameter.taskSetting;
        staskSetting.contentId = lesson.getId();
        staskSetting.contentType = eContentType.Lecture;
        if (finishCallback != null) {
            finishCallback.onFinish(true);
        }
    }

    @Override
    public void toggleLesson(CourseBookListResponse.Units.CourseLesson lesson, int pos) {
        STaskSetting setting = null;

        // Lessons are matched by contentId, so toggling one lesson twice adds an entry and then
        // removes it, leaving the list as it was.
        for (STaskSetting staskSetting : parameter.taskSettings) {
            if (staskSetting.contentId.equals(lesson.getId())) {
                setting = staskSetting;
                break;
            }
        }
        if (setting != null) {
            parameter.taskSettings.remove(setting);
        } else {
            // A new entry starts as a clone of the base setting so it carries the course fields.
            // It then gets the lesson's id and title, and its snapshot when one exists; without a
            // lesson snapshot, the course snapshot is kept.
            setting = parameter.taskSetting.clone();
            setting.contentId = lesson.getId();
            setting.contentType = eContentType.Lecture;
            if (!TextUtils.isEmpty(lesson.getSnapshotUrl())) {
                setting.taskSanpShotUrl = lesson.getSnapshotUrl();
            }
            setting.lessonTitle = lesson.getTitle();
            setting.taskTitle = lesson.getTitle();
            parameter.taskSettings.add(setting);
        }

    }

    @Override
    public void onLessonClick(CourseBookListResponse.Units.CourseLesson lesson, int pos, FinishCallback finishCallback) {
        if (finishCallback != null) {
            finishCallback.onFinish(true);
        }
    }


    /**
     * Holds the serializable state and acts as the creator. taskSettings starts empty and holds
     * one entry per toggled lesson.
     */
    public static class Parameter implements iActivityListenerCreator {
        public String photoUrl;
        public eWorkcellType workCellType;
        public ArrayList<STaskSetting> taskSettings = new ArrayList<>();
        public STaskSetting taskSetting;
        public eTaskType taskType;

        public Parameter() {

        }

        /**
         * The task type defaults to eTaskType.word.
         */
        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting) {
            this(workCellType, taskSetting, eTaskType.word);
        }

        public Parameter(eWorkcellType workCellType, STaskSetting taskSetting, eTaskType taskType) {
            this.workCellType = workCellType;
            this.taskSetting = taskSetting;
            this.taskType = taskType;
        }

        @Override
        public CourseSelectListener create(ActivityHost context) {
            return new SelectCourseCreateHomework((BaseActivity) context.getActivity(), this);
        }
    }

}
