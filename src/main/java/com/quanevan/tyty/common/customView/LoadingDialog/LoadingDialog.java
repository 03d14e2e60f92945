/*
 * Shows a spinner in a dialog that starts non-cancelable; showLoading chooses whether back or
 * outside taps may close it, and hideLoading dismisses it.
 */
package com.quanevan.tyty.common.customView.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A small dialog with a spinner, shown while a request runs. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        // Non-cancelable by default, so it stays up until hideLoading.
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }

    /**
     * The flag stays set for later showings.
     */
    public void showLoading(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
