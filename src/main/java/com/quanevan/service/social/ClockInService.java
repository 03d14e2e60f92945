/*
 * Sends a teacher's clock-in sets to the server, creating one or updating one. Both calls pass the
 * whole set as the single argument argu, and the callback gets only a plain ApiResult with no set
 * data.
 */
package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.task.gson_WorkcellCollectorInsUpdArgu.WorkcellCollectorInsUpdArgu;

/** Clock-in sets (workcell collectors): the sets of clock-in homework a teacher keeps. */
public class ClockInService extends BaseService {
    public ClockInService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "clockIn";
    }

    public void createClockInSet(WorkcellCollectorInsUpdArgu argu, ResponseCallback<ApiResult> callback) {
        send("createClockInSet", ApiResult.class, callback, "argu", argu);
    }

    /**
     * Takes the same argument shape as createClockInSet; only the call name sent differs.
     */
    public void updateClockInSet(WorkcellCollectorInsUpdArgu argu, ResponseCallback<ApiResult> callback) {
        send("updateClockInSet", ApiResult.class, callback, "argu", argu);
    }
}
