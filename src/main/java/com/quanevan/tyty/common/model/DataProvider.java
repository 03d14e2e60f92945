package com.quanevan.tyty.common.model;

/** Hands a list its items (all at once) through the callback. */
public interface DataProvider<T> {
    void loadItems(DataCallback<T> callback);
}
