package com.quanevan.tyty.common.model;

/** Loads a list page by page. */
public interface CourseListCallback<T> {
    /**
     * Loads count items from the start index (count -1: all of them) and hands them to the
     * callback.
     */
    void loadData(int start, int count, DataCallback<T> callback);
}
