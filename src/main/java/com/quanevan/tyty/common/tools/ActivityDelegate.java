package com.quanevan.tyty.common.tools;

import com.quanevan.common.UI.activity.BaseActivity;

/** Work a screen hands to a helper, bound to that screen. */
public class ActivityDelegate {
    private final BaseActivity activity;

    public ActivityDelegate(BaseActivity activity) {
        this.activity = activity;
    }
}
