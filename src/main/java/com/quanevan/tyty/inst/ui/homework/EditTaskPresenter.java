package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.tyty.inst.R;

import java.util.List;

import callback.Callback;

/** The task editor's server side. */
public final class EditTaskPresenter {
    private EditTaskPresenter() {
    }

    /**
     * Adds the tasks to the workcell; the callback gets the workcell with its tasks. A failure is
     * shown (the loading spinner, if any, is closed) and the failure callback runs, if given.
     */
    public static void createTaskSettings(BaseActivity activity, String workcellId, List<STaskSetting> settings, Runnable onFailure, Callback<WorkcellResponse> callback) {
        CommonServices.social.addTaskSettings(workcellId, settings, (response, e) -> {
            if (ResponseChecker.check(activity, response, e, activity.getString(R.string.tst_c_jian))) {
                callback.onResult(response);
            } else {
                activity.hideLoading();
                if (onFailure != null) onFailure.run();
            }
        });
    }
}
