/*
 * Renders a sectioned, draggable list of task settings being edited: header rows show a section
 * title, and each task row shows its position, cover, type badge, repeat count and either serial
 * days and lesson count or a sub-lesson tag. The constructor fixes one row layout for the whole
 * list from the work-cell type and edit mode, and convert binds each row from the entry's
 * STaskSetting plus the adapter's editable and repeatLocked flags. Click handlers check these
 * flags, then pass the action and the entry's index to the TaskEditListener. openTask opens a task
 * either as an exam preview page or, after fetching the lesson's question, as an exercise.
 */
package com.quanevan.tyty.inst.ui.homework.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.LessonQuestionResponse;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.task.TaskDrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.ExamUrlUtils;
import com.quanevan.tyty.inst.activity.ExerciseActivity;
import com.quanevan.tyty.inst.ui.adapter.BaseSectionQuickDraggableAdapter;
import com.quanevan.tyty.inst.ui.books.ExamPreviewH5Activity;
import com.quanevan.tyty.inst.ui.homework.TaskEditListener;
import com.quanevan.tyty.inst.ui.homework.ViewUtils;
import com.quanevan.tyty.inst.ui.homework.model.TaskSettingEntry;
import com.quanevan.tyty.qpinst.ui.books.OpenCourseCategorySubview;

import java.util.List;

import tracking.ClickTracker;

import resource.ResourceUtils;

import toast.ToastUtils;

import density.DensityUtils;

/**
 * 编辑任务适配器
 */

public class EditTaskAdapter_H extends BaseSectionQuickDraggableAdapter<TaskSettingEntry, BaseViewHolder> {


    /**
     * When true, the repeat-count box is drawn without its frame and disabled, and it stays
     * visible even on batch-delete rows.
     */
    private boolean repeatLocked;
    /**
     * Gates the delete, select and repeat actions; modify and content clicks still go through
     * while editMode is "normal" even if this is false.
     */
    private boolean editable = true;//是否可编辑
    protected OpenCourseCategorySubview.eShowType showType = OpenCourseCategorySubview.eShowType.eNormal;

    BaseActivity activity;
    TaskEditListener listener; //对应点击项
    private eWorkcellType workcellType;//作业类型
    private String editMode;//编辑模式

    public EditTaskAdapter_H(BaseActivity activity, List<TaskSettingEntry> data, eWorkcellType
            workcellType, String editMode, TaskEditListener listener) {

        // The row layout is chosen once for all rows: plan work cells, or any edit mode other than
        // exactly "normal" (null included), get item_not_fast_task_edit, otherwise
        // item_serial_fast_task_edit. For example, a serial work cell in "normal" mode gets the
        // serial layout.
        super(
                (workcellType == eWorkcellType.plan) || !"normal".equals(editMode) ? R.layout.item_not_fast_task_edit : R.layout.item_serial_fast_task_edit,
                R.layout.item_task_edit_head,
                data
        );
        this.activity = activity;
        this.listener = listener;
        this.workcellType = workcellType;
        this.editMode = editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskSettingEntry item) {
        // item.t is the wrapped task and is dereferenced below without a null check.
        final STaskSetting bean = item.t;

        // index is zero-based, so the first task is labelled 1.
        helper.setText(R.id.index_tv, String.valueOf(item.index + 1));
        View view_index = helper.getView(R.id.index_tv);
        // The framed background marks the index as tappable. It applies only when the entry is in
        // "all" mode and not in batch delete, which is the same condition onItemSelect checks
        // before notifying the listener.
        if (item.isAll && !item.isBatchDel) {
            view_index.setBackground(ResourceUtils.getDrawable(R.drawable.shape_solid_f2f3f5_stroke_c5_5dp));
        } else {
            view_index.setBackground(null);
        }
        // The task type supplies the default image id passed to the loader together with the
        // snapshot URL.
        AppConfig.imageLoader.display(bean.taskSanpShotUrl, (ImageView) helper.getView(R.id.iv_cover), eTaskType.getDefaultImageId(bean.taskType));

        helper.setChecked(R.id.select_item_checkBox, item.isBatchDel);

        //批量删除时不显示
        helper.getView(R.id.delete_group).setVisibility(item.isBatchDel ? View.INVISIBLE : View.VISIBLE);

        helper.setText(R.id.item_task_edit_lesson_title_tv, bean.taskTitle);
        helper.setText(R.id.item_task_check_btn, eTaskType.getTypeName(bean.taskType));
        helper.setTextColor(R.id.item_task_check_btn, ResourceUtils.getColor(bean.taskType.getColorResId()));

        helper.getView(R.id.item_task_check_layout).setMinimumWidth(DensityUtils.dpToPx(80));
        helper.getView(R.id.item_task_check_layout).setBackground(TaskDrawableUtils.getBackground(bean.taskType));
        // isSelectedDel picks the checked or unchecked square. onContentClick repeats this line so
        // the icon reflects any change the listener made to the flag without rebinding the row.
        helper.getView(R.id.select_item_checkBox).setBackgroundResource(bean.isSelectedDel ? R.drawable.icon_square_select : R.drawable.bg_delete_item_unselect);

        //不可编辑时禁用相关控件
        ViewUtils.setEnabled(editable, helper.getView(R.id.index_tv), helper.getView(R.id.item_task_repeat_contaner), helper.getView(R.id.item_task_edit_delete_btn));
        // Modify stays enabled in "normal" edit mode even when editing is locked, matching the
        // check in onModifyClick.
        ViewUtils.setEnabled(editable || "normal".equals(editMode), helper.getView(R.id.item_task_edit_modify_btn));

        //删除
        helper.setOnClickListener(R.id.item_task_edit_delete_btn, v -> onDeleteClick(bean, item, v));

        //修改
        helper.setOnClickListener(R.id.item_task_edit_modify_btn, v -> onModifyClick(bean, item, v));

        //选择
        helper.setOnClickListener(R.id.index_tv, v -> onItemSelect(item, bean, v));

        //点击内容
        helper.setOnClickListener(R.id.task_content_container, v -> onContentClick(bean, item, helper, v));

        //重复次数设置
        if (bean.taskType == eTaskType.listen || bean.taskType == eTaskType.read || bean.taskType == eTaskType.watchVideo) {
            // Only listen, read and watch-video tasks carry a repeat count (cycle); for every
            // other type the repeat container is hidden.
            helper.setText(R.id.item_task_edit_repeat_tv, String.valueOf(bean.cycle));

            helper.setOnClickListener(R.id.item_task_repeat_contaner, v -> onRepeatClick(bean, v));

            // During batch delete the repeat box is hidden unless repeatLocked is set.
            helper.setVisible(R.id.item_task_repeat_contaner, !item.isBatchDel || repeatLocked);

            helper.getView(R.id.item_task_edit_repeat_tv).setBackground(repeatLocked ? null : ResourceUtils.getDrawable(R.drawable.shape_solid_f2f3f5_stroke_c5_5dp));
            helper.getView(R.id.item_task_repeat_contaner).setEnabled(!repeatLocked);
        } else {
            helper.setVisible(R.id.item_task_repeat_contaner, false);
        }
        // Serial mode (serial work cell with a "normal" mode, ignoring case) shows the day and
        // lesson-count fields; every other case shows the sub-lesson tag instead.
        if (isSerialMode()) {
            updateDaysAndCount(helper, bean);
        } else {
            updateSubLessonTag(helper, bean);
        }
    }




    /**
     * A blocked edit shows a toast instead of reaching the listener. The listener receives
     * item.index, not an adapter position.
     */
    private void onDeleteClick(STaskSetting bean, TaskSettingEntry item, View v) {
        ClickTracker.onClick(v);
        if (!editable) {
            ToastUtils.show(v.getContext(), ResourceUtils.getString(R.string.description_only_support_edit_after_today_content));
            return;
        }
        listener.onDelete(bean, v, item.index);
    }

    private void onModifyClick(STaskSetting bean, TaskSettingEntry item, View v) {
        ClickTracker.onClick(v);
        // The toast appears only when editing is off and the mode is not "normal"; in "normal"
        // mode modify always reaches the listener.
        if (!editable && !"normal".equals(editMode)) {
            ToastUtils.show(v.getContext(), ResourceUtils.getString(R.string.description_only_support_edit_after_today_content));
            return;
        }
        listener.onModify(bean, v, item.index);
    }

    private void onItemSelect(TaskSettingEntry item, STaskSetting bean, View v) {
        ClickTracker.onClick(v);
        if (!editable) {
            ToastUtils.show(v.getContext(), ResourceUtils.getString(R.string.description_only_support_edit_after_today_content));
            return;
        }
        // Selection reaches the listener only for entries in "all" mode outside batch delete;
        // other taps are ignored without a message.
        if (item.isAll && !item.isBatchDel) {
            listener.onItemSelect(bean, v, item.index);
        }

    }

    private void onContentClick(STaskSetting bean, TaskSettingEntry item, BaseViewHolder helper, View v) {
        ClickTracker.onClick(v);
        // When editing is off and the mode is not "normal", content clicks are ignored entirely,
        // with no toast.
        if (editable || "normal".equals(editMode)) {
            listener.onContentClick(bean, v, item.index);

            helper.getView(R.id.select_item_checkBox).setBackgroundResource(bean.isSelectedDel ? R.drawable.icon_square_select : R.drawable.bg_delete_item_unselect);
        }


    }

    private void onRepeatClick(STaskSetting bean, View v) {
        ClickTracker.onClick(v);
        if (!editable) {
            ToastUtils.show(v.getContext(), ResourceUtils.getString(R.string.description_only_support_edit_after_today_content));
            return;
        }
        listener.onRepeat(bean);
    }

    /**
     * Exam-paper tasks open their stored examUrl directly in a preview page. Other tasks first
     * fetch the lesson's question by lessonId and continue in onExamResponse.
     */
    public void openTask(STaskSetting task) {

        if (task.taskType == eTaskType.examinationPaper) {
            openExamPreview(task.examUrl);
        } else {
            CommonServices.lessonService.getLessonQuestion(task.lessonId, (r, e) -> onExamResponse(task, r, e));
        }


    }

    private void onExamResponse(STaskSetting task, LessonQuestionResponse r, Exception e) {
        // Continues only when ResponseChecker accepts r and e. An empty examUrl then produces the
        // deleted-exam toast instead of launching the exercise.
        if (ResponseChecker.check(activity, r, e, ResourceUtils.getString(R.string.tst_q_qiu))) {

            if (TextUtils.isEmpty(r.examUrl)) {
                ToastUtils.show(activity, ResourceUtils.getString(R.string.message_tst_exam_deleted_warning));
            } else {
                launchExercise(r.examUrl, task.id, workcellType);
            }
        }
    }

    // 练习结束后的结果不做处理
    private static void onExerciseResult(int resultCode, Intent data) {
    }

    /**
     * The relative exam URL is expanded by ExamUrlUtils.buildFullUrl before launch, and the task
     * id is passed as the content id.
     */
    private void launchExercise(String examUrl, String contentId, eWorkcellType workCellType) {
        ExerciseActivity.start(activity.getActivityContext(),
                new ExerciseActivity.Parameter(ExamUrlUtils.buildFullUrl(examUrl, true), eContentType.Exam, contentId, workCellType),
                (resultCode, data) -> onExerciseResult(resultCode, data));
    }

    private void openExamPreview(String enterUrl) {
        // The URL is handed over in the "enterUrl" extra.
        activity.startActivity(new Intent(activity, ExamPreviewH5Activity.class).putExtra("enterUrl", enterUrl));
    }


    /**
     * The tag is shown, or removed from layout with GONE, according to hasSubLessonTag; only
     * non-serial rows call this.
     */
    private void updateSubLessonTag(BaseViewHolder helper, STaskSetting task) {
        if (task.hasSubLessonTag()) {
            helper.getView(R.id.cfb_bfkwy_tag_view).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.cfb_bfkwy_tag_view).setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty editMode returns false before the comparison. The comparison here ignores
     * case, unlike the exact equals checks elsewhere in the class.
     */
    public boolean isSerialMode() {
        if (TextUtils.isEmpty(editMode)) {
            return false;
        }

        return workcellType == eWorkcellType.serial && editMode.equalsIgnoreCase("normal");
    }

    private void updateDaysAndCount(BaseViewHolder helper, STaskSetting task) {
        // days is shown as stored, and taskCount as its decimal text.
        helper.setText(R.id.item_task_days_tv, task.days);
        helper.setText(R.id.item_task_lesson_count_tv, String.valueOf(task.taskCount));
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, TaskSettingEntry item) {
        // Header rows show only the entry's header text.
        helper.setText(R.id.media_title, item.header);
    }


    /**
     * 设置重复按钮上锁
     */
    public void setRepeatLocked(boolean lock) {
        // Only rows bound after this call pick up the new value, so visible rows change only after
        // the list is refreshed.
        repeatLocked = lock;
    }

    public void setEditable(boolean editable) {
        // Like setRepeatLocked, this affects rows only when they are bound again.
        this.editable = editable;
    }
}
