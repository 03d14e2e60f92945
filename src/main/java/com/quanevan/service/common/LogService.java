package com.quanevan.service.common;

import android.os.Handler;

import com.quanevan.common.log.model.eLogTopic;

/** The server's log: reports of what the app saw go missing or wrong. */
public class LogService extends BaseService {
    public LogService(Handler handler) {
        super(handler);
    }

    @Override
    public String getServicePath() {
        return "log";
    }

    /** Reports the message under the topic, from the place (a screen) about the key; no answer is awaited. */
    public void report(eLogTopic topic, String place, String key, String message) {
        send("report", ApiResult.class, null, "topic", topic, "place", place, "key", key, "message", message);
    }
}
