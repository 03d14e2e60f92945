package com.quanevan.tyty.common.customView.LoadingDialog;

import android.content.Context;

/** The loading dialog, shown from the moment it is made until it is dismissed. */
public class WaitDialog extends LoadingDialog {
    public WaitDialog(Context context) {
        super(context);
        show();
    }
}
