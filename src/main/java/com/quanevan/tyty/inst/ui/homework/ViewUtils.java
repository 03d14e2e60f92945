package com.quanevan.tyty.inst.ui.homework;

import android.view.View;

import style.ViewStyler;

/** Several controls made usable or not at once (see ViewStyler.setEnabledStyle). */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) ViewStyler.setEnabledStyle(view, enabled);
    }
}
