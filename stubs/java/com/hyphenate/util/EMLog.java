// Part of the stand-in for the chat SDK (not served): its debug log.
package com.hyphenate.util;

import android.util.Log;

public final class EMLog {
    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
