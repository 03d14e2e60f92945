package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callback.FinishCallback;
import resource.ResourceUtils;
import selection.CourseProvider;
import selection.LessonProvider;
import toast.ToastUtils;

/**
 * Makes homework of book lessons: the lessons picked (in the book pickers) become the homework's
 * tasks, one task setting each, of the homework's task type. The choice goes back in the result
 * intent as the Parameter. A book picked in the book picker opens its lessons; the lessons submitted
 * there go back to the picker's caller.
 */
public class SelectBookCreateHomework implements LessonProvider, CourseProvider {
    /** The homework being made: its kind, task type and template setting, and the lessons picked so far. */
    public static class Parameter implements iActivityListenerCreator<LessonProvider>, Serializable {
        public eWorkcellType workCellType;
        public eTaskType taskType;
        /** The template of each task: a picked lesson's task is a copy of it. */
        public STaskSetting taskSetting;
        /** Serial homework made automatically (one lesson after another from a start lesson). */
        public boolean IsAuto;
        /** The tasks assign pages of the lessons. */
        public boolean pageAssign;
        /** What the homework holds already; with deduplication on, those lessons count as picked. */
        public List<SAgcAttach> sAgcAttacheList;
        public boolean isSupportDeduplication;
        public boolean multiSelect = true;
        public ArrayList<STaskSetting> taskSettings = new ArrayList<>();
        private final LinkedHashMap<String, SSimpleLesson> selectLessons = new LinkedHashMap<>();

        /** The lessons picked, in the order picked. */
        public LinkedHashMap<String, SSimpleLesson> getSelectLessons() {
            return selectLessons;
        }

        @Override
        public LessonProvider create(ActivityHost host) {
            return new SelectBookCreateHomework(host, this);
        }
    }

    /** The picker's parameter for tasks of the type like the setting, in a homework of that kind. */
    public static Parameter create(eWorkcellType workcellType, STaskSetting setting, eTaskType taskType, boolean multiSelect) {
        Parameter parameter = new Parameter();
        parameter.workCellType = workcellType;
        parameter.taskSetting = setting;
        parameter.taskType = taskType;
        parameter.multiSelect = multiSelect;
        return parameter;
    }

    /** The same, with what the homework holds already; with deduplication on, those count as picked. */
    public static Parameter createParameter(eWorkcellType workcellType, STaskSetting setting, eTaskType taskType, boolean multiSelect,
                                            List<SAgcAttach> attaches, boolean deduplicate) {
        Parameter parameter = create(workcellType, setting, taskType, multiSelect);
        parameter.sAgcAttacheList = attaches == null ? null : new ArrayList<>(attaches);
        parameter.isSupportDeduplication = deduplicate;
        return parameter;
    }

    public static Parameter buildParameter(eWorkcellType workcellType, STaskSetting setting, eTaskType taskType, boolean multiSelect,
                                           List<SAgcAttach> attaches, boolean deduplicate) {
        return createParameter(workcellType, setting, taskType, multiSelect, attaches, deduplicate);
    }

    public static Parameter createIntent(eWorkcellType workcellType, STaskSetting setting, eTaskType taskType, boolean multiSelect,
                                         List<SAgcAttach> attaches, boolean deduplicate) {
        return createParameter(workcellType, setting, taskType, multiSelect, attaches, deduplicate);
    }

    private final ActivityHost host;
    private final Parameter parameter;

    private SelectBookCreateHomework(ActivityHost host, Parameter parameter) {
        this.host = host;
        this.parameter = parameter;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public eTaskType getTaskType() {
        return parameter.taskType;
    }

    /** Whether the lesson may be a task of this homework (without adding it). */
    public boolean isSelectable(SSimpleLesson lesson) {
        return tryAddLesson(lesson, false);
    }

    /**
     * Whether the lesson may be a task: not locked, not in the homework already (with
     * deduplication), and with audio where the task is listening or recording. With add, it is
     * picked too; a refusal is told to the user then.
     */
    public boolean tryAddLesson(SSimpleLesson lesson, boolean add) {
        int refusal = 0;
        if (lesson.isLock) {
            refusal = R.string.title_lesson_locked;
        } else if (parameter.isSupportDeduplication && inHomework(lesson)) {
            refusal = R.string.message_tst_lesson_in_homework;
        } else if ((parameter.taskType == eTaskType.listen || parameter.taskType == eTaskType.record) && !lesson.hasAudio) {
            refusal = R.string.message_tst_lesson_no_audio;
        }
        if (refusal != 0) {
            if (add) {
                ToastUtils.makeText(host.getActivity(), ResourceUtils.getString(refusal), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (add) {
            parameter.selectLessons.put(lesson.lessonId, lesson);
        }
        return true;
    }

    private boolean inHomework(SSimpleLesson lesson) {
        if (parameter.sAgcAttacheList == null) {
            return false;
        }
        for (SAgcAttach attach : parameter.sAgcAttacheList) {
            if (attach.contentType == eContentType.EduLesson && lesson.lessonId.equals(attach.contentId)) {
                return true;
            }
        }
        return false;
    }

    public void removeLessons(List<SSimpleLesson> lessons) {
        for (SSimpleLesson lesson : lessons) {
            parameter.selectLessons.remove(lesson.lessonId);
        }
    }

    @Override
    public boolean isMultiSelect() {
        return parameter.multiSelect;
    }

    @Override
    public boolean canSelectAll() {
        return parameter.multiSelect;
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    @Override
    public void checkLesson(SSimpleLesson lesson, int position, FinishCallback callback) {
        callback.onFinish(tryAddLesson(lesson, false) || parameter.selectLessons.containsKey(lesson.lessonId));
    }

    /** A single pick makes the homework of that lesson alone; in multi-select it joins the picked lessons. */
    @Override
    public void selectLesson(SSimpleLesson lesson, SelectType type, int position, int tag, FinishCallback callback) {
        if (!parameter.multiSelect) {
            parameter.selectLessons.clear();
        }
        callback.onFinish(tryAddLesson(lesson, true));
    }

    @Override
    public void toggleLesson(SSimpleLesson lesson, int position) {
        if (parameter.selectLessons.remove(lesson.lessonId) == null) {
            tryAddLesson(lesson, true);
        }
    }

    /** The fragment marks lessons itself; the pick goes to the picked lessons. */
    @Override
    public void onLessonSelectChanged(SSimpleLesson lesson, int position) {
        if (!parameter.selectLessons.containsKey(lesson.lessonId)) {
            tryAddLesson(lesson, true);
        }
    }

    /** The pages checked of each lesson become the page indexes of the lesson's task. */
    @Override
    public void setCheckedPages(Map<String, List<LessonAssets>> pages) {
        buildTasks();
        for (STaskSetting task : parameter.taskSettings) {
            List<LessonAssets> checked = pages.get(task.lessonId);
            if (checked != null) {
                List<Integer> indexes = new ArrayList<>();
                for (LessonAssets page : checked) {
                    if (page.contentIndex != null && page.contentIndex.matches("\\d+")) {
                        indexes.add(Integer.valueOf(page.contentIndex));
                    }
                }
                task.contentIndexs = indexes.toArray(new Integer[0]);
            }
        }
    }

    /** One task a picked lesson, a copy of the template with the lesson's book and lesson. */
    private void buildTasks() {
        parameter.taskSettings.clear();
        for (SSimpleLesson lesson : parameter.selectLessons.values()) {
            STaskSetting task = parameter.taskSetting == null ? new STaskSetting() : parameter.taskSetting.clone();
            task.taskType = parameter.taskType;
            task.contentType = eContentType.EduLesson;
            task.contentId = lesson.lessonId;
            task.lessonId = lesson.lessonId;
            task.lessonTitle = lesson.title;
            task.mediaId = lesson.mediaId;
            task.taskTitle = lesson.title;
            task.taskSanpShotUrl = lesson.snapshotUrl;
            parameter.taskSettings.add(task);
        }
    }

    @Override
    public void fillResult(Intent data) {
        if (parameter.taskSettings.isEmpty()) {
            buildTasks();
        }
        IntentUtils.putObject(data, parameter);
    }
    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    /**
     * Opens the book's lessons; once lessons are submitted there, the picker closes with them. An
     * exam paper is the homework's task itself, and the picker closes with it.
     */
    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        if (share.contentType == eContentType.ExaminationPaper) {
            STaskSetting task = parameter.taskSetting == null ? new STaskSetting() : parameter.taskSetting.clone();
            task.taskType = parameter.taskType;
            task.contentType = share.contentType;
            task.contentId = share.mediaId;
            task.lessonId = share.mediaId;
            task.taskTitle = share.title;
            task.taskSanpShotUrl = share.snapshotUrl;
            parameter.taskSettings.clear();
            parameter.taskSettings.add(task);
            Intent data = new Intent();
            IntentUtils.putObject(data, parameter);
            host.getActivity().setResult(Activity.RESULT_OK, data);
            host.getActivity().finish();
            return false;
        }
        Intent intent = new Intent(host.getActivity(), SelectLessonsActivity.class);
        intent.putExtra("mediaId", share.mediaId);
        intent.putExtra("kActivityLisstenerCreator", parameter);
        host.startForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                host.getActivity().setResult(Activity.RESULT_OK, data);
                host.getActivity().finish();
            } else if (callback != null) {
                callback.onFinish(false);
            }
        });
        return false;
    }

    @Override
    public boolean selectShareMedia(SShare share, FinishCallback callback) {
        return selectShare(share, callback);
    }
}
