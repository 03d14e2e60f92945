package com.quanevan.common.app;

import com.quanevan.tyty.inst.R;

/** The app's shared styles by use. */
public final class AppStyles {
    public static final Dialogs dialog = new Dialogs();

    private AppStyles() {
    }

    public static final class Dialogs {
        /** The loading dialog's theme. */
        public final int loading = R.style.common_dialog_style;
    }
}
