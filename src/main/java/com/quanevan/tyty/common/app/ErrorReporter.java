package com.quanevan.tyty.common.app;

import android.util.Log;

/** Reports errors that the app caught and went on from: they go to the log. */
public class ErrorReporter {
    public void report(Throwable error) {
        Log.e("InstApp", "caught error", error);
    }
}
