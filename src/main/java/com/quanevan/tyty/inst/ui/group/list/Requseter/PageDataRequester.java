package com.quanevan.tyty.inst.ui.group.list.Requseter;

import com.quanevan.tyty.common.model.DataCallback;

/** Loads a list's records a page at a time, in place of the list's own source. */
public interface PageDataRequester<T> {
    void loadPage(int start, int limit, DataCallback<T> callback);
}
