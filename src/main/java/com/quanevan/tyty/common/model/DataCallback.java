package com.quanevan.tyty.common.model;

import java.util.List;

/** Receives one loaded page: the items, or null and the error. */
public interface DataCallback<T> {
    void onResult(List<T> data, Exception error);

    /** The same as onResult. */
    default void onData(List<T> data, Exception error) {
        onResult(data, error);
    }
}
