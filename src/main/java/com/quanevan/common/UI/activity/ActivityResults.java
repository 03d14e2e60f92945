package com.quanevan.common.UI.activity;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Results of activities started for a result: each start gets its own request code, and the
 * result goes to the listener given with that start.
 */
public class ActivityResults {
    /** Told the result of an activity started for a result. */
    public interface ActivityResultListener {
        void onActivityResult(int resultCode, Intent data);
    }

    /** An ActivityResultListener whose callers name its method onResult. */
    public interface ResultListener extends ActivityResultListener {
        void onResult(int resultCode, Intent data);

        @Override
        default void onActivityResult(int resultCode, Intent data) {
            onResult(resultCode, data);
        }
    }

    private final SparseArray<ActivityResultListener> pending = new SparseArray<>();
    private int nextCode = 0x4000;

    /** Keeps the listener and returns the request code to start the activity with. */
    public int register(ActivityResultListener listener) {
        int code = nextCode++;
        pending.put(code, listener);
        return code;
    }

    /** Hands a result to its listener; false when the request code is not one of ours. */
    public boolean dispatch(int requestCode, int resultCode, Intent data) {
        ActivityResultListener listener = pending.get(requestCode);
        if (listener == null) return false;
        pending.remove(requestCode);
        listener.onActivityResult(resultCode, data);
        return true;
    }
}
