package com.quanevan.service.course;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.UserPeriodArgu;

/** Students' class hours: handling the hours used beyond what is left. */
public class PeriodService extends BaseService {
    public PeriodService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "period";
    }

    /** Deducts the over-used hours from the hours left on the course. */
    public void submitDeduction(UserPeriodArgu argu, ResponseCallback<ApiResult> callback) {
        send("submitDeduction", ApiResult.class, callback, "argu", argu);
    }

    /** Marks the over-used hours handled without deducting them. */
    public void submitNoDeduction(UserPeriodArgu argu, ResponseCallback<ApiResult> callback) {
        send("submitNoDeduction", ApiResult.class, callback, "argu", argu);
    }
}
