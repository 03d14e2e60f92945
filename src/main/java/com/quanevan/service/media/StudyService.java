package com.quanevan.service.media;

import android.os.Handler;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.BaseService;
import com.quanevan.service.common.model.eContentType;

/** The user's study records. */
public class StudyService extends BaseService {
    public StudyService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "study";
    }

    /** Records that the signed-in user studied the content for duration milliseconds (as item index of a list). */
    public void record(String contentId, eContentType type, int duration, int index) {
        send("record", ApiResult.class, null, "contentId", contentId, "contentType", type, "duration", duration, "index", index);
    }
}
