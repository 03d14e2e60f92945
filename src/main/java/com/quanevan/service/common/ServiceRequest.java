package com.quanevan.service.common;

import android.os.Handler;

import com.google.gson.Gson;

import backend.Server;

/**
 * One request: its path names the server's handler (service path, then the appended segments),
 * its params travel as JSON, and the JSON answer is parsed into the response type.
 */
public class ServiceRequest<T> {
    static final Gson GSON = new Gson();

    private String path;
    private final Class<T> type;
    private ServiceParams params = ServiceParams.defaults();
    private Handler handler;
    private ResponseCallback<T> callback;

    public ServiceRequest(String path, Class<T> type) {
        this.path = path;
        this.type = type;
    }

    public void appendPath(String segment) {
        path = path + "/" + segment;
    }

    public void setParams(ServiceParams params) {
        this.params = params;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallback(ResponseCallback<T> callback) {
        this.callback = callback;
    }

    /** Sends the request and hands the answer, or the failure, to the callback through the handler. */
    void run() {
        T response = null;
        Exception error = null;
        try {
            response = GSON.fromJson(Server.call(path, GSON.toJson(params.json)), type);
        } catch (RuntimeException e) {
            error = e;
        }
        if (callback == null) return;
        T answer = response;
        Exception failure = error;
        Runnable deliver = () -> callback.onResponse(answer, failure);
        if (handler != null) {
            handler.post(deliver);
        } else {
            deliver.run();
        }
    }
}
