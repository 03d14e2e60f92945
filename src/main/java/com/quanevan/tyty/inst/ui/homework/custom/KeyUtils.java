package com.quanevan.tyty.inst.ui.homework.custom;

import android.view.View;

/** Keys that name a view's drawing (a framed photo ...) while the screen lives. */
public final class KeyUtils {
    private KeyUtils() {
    }

    /** The prefix followed by the view's id (or, for a view without one, its identity). */
    public static String buildKey(View view, String prefix) {
        return prefix + (view.getId() != View.NO_ID ? view.getId() : System.identityHashCode(view));
    }
}
