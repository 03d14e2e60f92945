package com.quanevan.tyty.common.customView.LoadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import upload.UploadProgressListener;

/** A small dialog that shows how far a transfer has got, in percent. */
public class ShowPercentProgress extends Dialog {
    private final TextView percentView;

    public ShowPercentProgress(Context context) {
        super(context);
        setCancelable(false);
        percentView = new TextView(context);
        percentView.setGravity(Gravity.CENTER);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        percentView.setPadding(padding, padding, padding, padding);
        percentView.setText("0%");
        setContentView(percentView);
    }

    public void showProgress() {
        show();
    }

    public void dismissProgress() {
        dismiss();
    }

    /** The listener that moves the shown percentage as the transfer goes on. */
    public UploadProgressListener getProgressCallback() {
        return (file, current, total) -> percentView.setText((total > 0 ? current * 100 / total : 0) + "%");
    }

    /** The same as getProgressCallback. */
    public UploadProgressListener getProgressListener() {
        return getProgressCallback();
    }

    public UploadProgressListener getListener() {
        return getProgressCallback();
    }
}
