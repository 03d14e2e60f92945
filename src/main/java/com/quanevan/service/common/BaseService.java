package com.quanevan.service.common;

import android.os.Handler;

/** A service: its methods send requests under its path and answer through its handler. */
public abstract class BaseService {
    protected final Handler mHandler;

    public BaseService(Handler handler) {
        mHandler = handler;
    }

    public abstract String getServicePath();

    /**
     * The stand-in server answers in process at once, so the request runs in the caller's thread;
     * its answer still reaches the callback through the handler, never before this returns.
     */
    protected void RunInThread(ServiceRequest<?> request) {
        request.run();
    }

    /** Sends the request getServicePath()/method with the arguments given as name, value pairs. */
    protected <T> void send(String method, Class<T> type, ResponseCallback<T> callback, Object... args) {
        ServiceRequest<T> request = new ServiceRequest<>(getServicePath(), type);
        request.appendPath(method);
        ServiceParams params = ServiceParams.defaults();
        for (int i = 0; i < args.length; i += 2) {
            params.put((String) args[i], args[i + 1]);
        }
        request.setParams(params);
        request.setHandler(mHandler);
        request.setCallback(callback);
        RunInThread(request);
    }
}
