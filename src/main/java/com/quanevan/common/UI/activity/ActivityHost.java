package com.quanevan.common.UI.activity;

import android.content.Intent;

/** A screen that pages and helpers start other screens from, and get their results through. */
public interface ActivityHost {
    BaseActivity getActivity();

    /** The same as getActivity. */
    default BaseActivity currentActivity() {
        return getActivity();
    }

    void startActivityForResult(Intent intent, ActivityResults.ActivityResultListener listener);

    /** The same as startActivityForResult. */
    default void startForResult(Intent intent, ActivityResults.ActivityResultListener listener) {
        startActivityForResult(intent, listener);
    }
}
