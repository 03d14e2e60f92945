package com.quanevan.service.common;

/** Receives a service method's answer on the main thread: the parsed response, or null and the failure. */
public interface ResponseCallback<T> {
    void onResponse(T response, Exception e);
}
