package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The app's open screens, so that a screen that is opened anew can close its older copy first. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> open = new ArrayList<>();

    /** Closes every open screen of the class. */
    public void finishActivity(Class<?> type) {
        for (Activity activity : new ArrayList<>(open)) {
            if (activity.getClass() == type) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        open.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
