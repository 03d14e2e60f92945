/*
 * Fetches the homework of one kind, lists those whose content is not missing, and on a pick
 * fetches that homework's full record and hands its task settings to the creator. The two requests
 * run in turn: the list in show, then the chosen record in copy. A failed check at either step
 * ends the flow with the checker's message.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import androidx.appcompat.app.AlertDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.TaskContentChecker;

import java.util.ArrayList;
import java.util.List;

import taskcreate.TaskCreator;

/** Asks which homework (of those with tasks) to copy; the creator gets copies of the chosen one's tasks. */
public class CopyTaskDialog {
    private final BaseActivity activity;
    private final TaskContentChecker checker;
    private final TaskCreator creator;
    private final eWorkcellType type;

    /** With serial, the serial homework is offered, else the plans. */
    public CopyTaskDialog(BaseActivity activity, TaskContentChecker checker, TaskCreator creator, boolean serial) {
        this.activity = activity;
        this.checker = checker;
        this.creator = creator;
        this.type = serial ? eWorkcellType.serial : eWorkcellType.plan;
    }

    public void show() {
        // Asks only for the first 100 (offset 0), so homework beyond that is never offered.
        CommonServices.social.getWorkcells(type, null, 0, 100, (response, e) -> {
            if (!ResponseChecker.check(activity, response, e, activity.getString(R.string.message_tst_get))) return;
            // sources and titles are filled together, so the dialog's which index picks the
            // matching homework in sources.
            List<SWorkcell> sources = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            for (SWorkcell workcell : response.workcells) {
                if (checker.isContentMissing(workcell)) continue;
                sources.add(workcell);
                titles.add(workcell.title);
            }
            new AlertDialog.Builder(activity).setTitle(R.string.copy_task_title)
                    .setItems(titles.toArray(new String[0]), (dialog, which) -> copy(sources.get(which))).show();
        });
    }

    private void copy(SWorkcell source) {
        CommonServices.social.getCustomWorkcell(source.workcellId, (response, e) -> {
            // Copies nothing when the check fails; on success it passes the settings of the
            // fetched record, not those of the listed one.
            if (ResponseChecker.check(activity, response, e, activity.getString(R.string.message_tst_get))) creator.copy(response.workcell.taskSettings);
        });
    }
}
