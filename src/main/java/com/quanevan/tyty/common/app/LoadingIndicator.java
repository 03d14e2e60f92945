/*
 * Keeps the resumed activity as lifecycle callbacks report it, so show puts the spinner over that
 * screen and dismiss hides it on the screen it went up on.
 */
package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanevan.common.UI.activity.BaseActivity;

/** The app-wide loading spinner: shown over the screen in front until dismissed. */
public class LoadingIndicator implements Application.ActivityLifecycleCallbacks {
    private Activity front;
    /**
     * Set while a spinner is up: repeated show calls do nothing, and a front screen that is no
     * BaseActivity gets none.
     */
    private BaseActivity showing;

    public void show() {
        if (showing == null && front instanceof BaseActivity) {
            showing = (BaseActivity) front;
            showing.showLoading();
        }
    }

    public void dismiss() {
        if (showing != null) {
            showing.hideLoading();
            showing = null;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (front == activity) front = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Forgets a destroyed screen, so dismiss skips it and the next show can put up a spinner
        // again.
        if (showing == activity) showing = null;
    }
}
