/*
 * Submits the gate with the given id through the word service. The activity's loading indicator is
 * shown before the request and hidden in the response callback. The result and any exception then
 * go to ResponseChecker.check. After that, finishCallback.onFinish(true) is called whatever result
 * or exception arrived.
 */
package com.quanevan.tyty.inst.ui.word;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.inst.R;

import callback.FinishCallback;

import resource.ResourceUtils;

public class GateSubmitHelper {

    private BaseActivity activity;

    public GateSubmitHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * activity may be null, and it is checked at both ends. finishCallback is used without a
     * check, so it must be non-null.
     */
    public void submitWordbook(int gateid, final FinishCallback finishCallback) {
        if (activity != null) {
            activity.showLoading();
        }

        CommonServices.wordService.submitGate(gateid, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult result, Exception e) {
                if (activity != null) {
                    activity.hideLoading();
                }
                ResponseChecker.check(activity, result, e, ResourceUtils.getString(R.string.tst_q_qiu), false, true);
                finishCallback.onFinish(true);
            }
        });
    }
}
