package com.quanevan.common.UI.activity;

import android.content.Intent;

/** Callbacks of a screen that lists and cells hand on. */
public final class ActivityCallbacks {
    private ActivityCallbacks() {
    }

    /** Told the result of a screen that a cell started for a result. */
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
