package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps which screen is in front: the last one resumed, or the one bound to it. */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityTracker instance = new ActivityTracker();
    private Activity current;

    private ActivityTracker() {
    }

    /** The screen in front, or null when none is. */
    public static Activity current() {
        return instance.current;
    }

    /** Records that screen as the one in front. */
    public void bind(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
