package com.quanevan.service.social;

import android.os.Handler;

import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.social.model.LevelTestGradeListResponse;

/** The level tests users take, and their grades. */
public class LevelTestService extends BaseService {
    public LevelTestService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "levelTest";
    }

    /** A page of the user's level test results. */
    public void getGradeList(String userId, int start, int count, ResponseCallback<LevelTestGradeListResponse> callback) {
        send("getGradeList", LevelTestGradeListResponse.class, callback, "userId", userId, "start", start, "count", count);
    }
}
