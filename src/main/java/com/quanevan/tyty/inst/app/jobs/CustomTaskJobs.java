package com.quanevan.tyty.inst.app.jobs;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SAgcContent;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskExplainView;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskNewSubview;
import com.quanevan.tyty.inst.ui.homework.custom.CustomTaskNewSubview2;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.CustomTaskExplainPopup;
import com.quanevan.tyty.inst.ui.homework.custom.dotask.CustomTaskSetting;

import java.util.function.BiFunction;
import java.util.function.Consumer;

import callback.BiCallback;
import tab.TabContent;

/** Launcher entries of the custom tasks: a new one in the editor, and one of a homework as its student reads it (on a page or in the side popup). */
public final class CustomTaskJobs {
    private CustomTaskJobs() {
    }

    public static void add() {
        Jobs.add("Homework: new custom task", from -> ProfileJobs.host(from, (host, report) -> HostActivity.open(host, CustomTaskJobs::newTask, saved(report))));
        Jobs.add("Homework: a custom task of a plan", from -> HostActivity.open(from, CustomTaskJobs::explainTask));
        Jobs.add("Homework: new custom task (portrait editor)", from -> ProfileJobs.host(from, (host, report) -> HostActivity.open(host, CustomTaskJobs::newTaskPortrait, saved(report))));
        Jobs.add("Homework: a custom task of a plan, in a popup", from -> HostActivity.open(from, CustomTaskJobs::explainTaskPopup));
        Jobs.add("Homework: edit a custom task", from -> editTask(from,
                (host, content) -> CustomTaskNewSubview2.createForEditing(host, false, content), editor -> editor.submitVerdict(false)));
        Jobs.add("Homework: edit a custom task (portrait editor)", from -> editTask(from,
                (host, content) -> CustomTaskNewSubview.newInstance(host, false, content), editor -> editor.submitVerdict(false)));
        Jobs.add("Homework: a custom task, read-only", from -> editTask(from, CustomTaskNewSubview2::createWithContent, null));
        Jobs.add("Homework: a custom task, read-only (portrait editor)", from -> editTask(from, CustomTaskNewSubview::newInstanceNoEdit, null));
    }

    /**
     * The first custom task of the plans in an editor page, opened as the screen that edits a task
     * opens it: for its result (a save closes it), which the report line shows. A read-only page
     * (save null) has no save button.
     */
    static <E extends TabContent<?, ?>> void editTask(Activity from, BiFunction<BaseActivity, SAgcContent, E> factory, Consumer<E> save) {
        ProfileJobs.host(from, (host, report) -> firstPlanTask(host, (task, content) -> HostActivity.open(host, (editorHost, container) -> {
            LinearLayout page = HomeworkJobs.page(editorHost, container);
            E editor = factory.apply(editorHost, content);
            if (save != null) addSave(page, () -> save.accept(editor));
            editor.attach(page);
        }, saved(report))));
    }

    /** The editor of a new custom task, under the save button of the screen that hosts it. */
    static void newTask(HostActivity host, FrameLayout container) {
        LinearLayout page = HomeworkJobs.page(host, container);
        CustomTaskNewSubview2 editor = CustomTaskNewSubview2.createForType(host, false, eContentType.CustomTask);
        addSave(page, () -> editor.submitVerdict(false));
        editor.attach(page);
    }

    /** The same, in the portrait editor. */
    static void newTaskPortrait(HostActivity host, FrameLayout container) {
        LinearLayout page = HomeworkJobs.page(host, container);
        CustomTaskNewSubview editor = CustomTaskNewSubview.newInstanceWithType(host, false, eContentType.CustomTask);
        addSave(page, () -> editor.submitVerdict(false));
        editor.attach(page);
    }

    /** Reports the task that an editor saved, as its caller receives it. */
    private static ActivityResults.ActivityResultListener saved(TextView report) {
        return (code, data) -> {
            CustomTaskNewSubview2.ResultHolder task = data == null ? null : IntentUtils.getParameter(data, CustomTaskNewSubview2.ResultHolder.class);
            report.setText(task == null ? report.getContext().getString(R.string.custom_task_not_saved) : report.getContext().getString(R.string.custom_task_saved, task.resultId));
        };
    }

    /** The save button of the screen that hosts an editor. */
    private static void addSave(LinearLayout page, Runnable save) {
        Button button = new Button(page.getContext());
        button.setId(R.id.custom_task_save);
        button.setText(R.string.custom_task_save);
        button.setOnClickListener(v -> save.run());
        page.addView(button);
    }

    /** The first custom task of the plans, as the student reads it before doing it. */
    static void explainTask(HostActivity host, FrameLayout container) {
        LinearLayout page = HomeworkJobs.page(host, container);
        firstPlanTask(host, (task, content) -> {
            CustomTaskExplainView view = CustomTaskExplainView.create(host, content);
            view.setTaskAndContent(new Gson().fromJson(new Gson().toJson(task), CustomTaskSetting.class), content);
            view.attach(page);
        });
    }

    /** The same task in the explain popup, at the side of the host. */
    static void explainTaskPopup(HostActivity host, FrameLayout container) {
        firstPlanTask(host, (task, content) -> new CustomTaskExplainPopup(host, content).showAtLocation(container, Gravity.END, 0, 0));
    }

    /** Hands on the first custom task of the plans with its content, as assigned. */
    private static void firstPlanTask(HostActivity host, BiCallback<STaskSetting, SAgcContent> open) {
        CommonServices.social.getWorkcells(eWorkcellType.plan, null, 0, 0, (response, e) -> {
            if (!ResponseChecker.check(host, response, e)) return;
            for (SWorkcell workcell : response.workcells) {
                if (workcell.taskSettings == null) continue;
                for (STaskSetting task : workcell.taskSettings) {
                    if (task.contentType != eContentType.CustomTask || task.contentId == null) continue;
                    CommonServices.agcService.getAssignedAgc(task.id, task.contentType, (agc, error) -> {
                        if (ResponseChecker.check(host, agc, error)) open.onResult(task, agc.content);
                    });
                    return;
                }
            }
        });
    }
}
