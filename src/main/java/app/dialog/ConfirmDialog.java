/*
 * A message dialog whose setters only store values. onStart copies those values into the views
 * each time the dialog starts, so anything set before show, or between showings, takes effect
 * then. onCreate wires the buttons once: cancel just closes the dialog, and confirm closes it and
 * then runs whichever listeners were set. showMessage and showInfo build, fill and show a dialog
 * in one call.
 */
package app.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

import resource.ResourceUtils;

/**
 * A message with a confirm button and, when given a text, a cancel button. Either button closes
 * the dialog; confirm then tells its listener. The texts are bound each time the dialog shows, so
 * one dialog can be shown again with a new message.
 */
public class ConfirmDialog extends AppCompatDialog {
    /** Told when the user confirms. */
    public interface ConfirmClickListener {
        void onClick();
    }

    private String title;
    private String message;
    /**
     * The value -1 keeps the layout's own gravity.
     */
    private int messageGravity = -1;
    /**
     * Confirm defaults to a shared resource string. Cancel has no default, so without
     * setCancelButton no cancel button shows.
     */
    private String confirmText = ResourceUtils.getString(R.string.button_q_ding);
    /**
     * The value 0 keeps the layout's own background.
     */
    private int confirmBackground;
    private String cancelText;
    private ConfirmClickListener confirmListener;
    private View.OnClickListener confirmClickListener;

    public ConfirmDialog(BaseActivity activity) {
        super(activity, R.style.common_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // Cancel closes the dialog without telling any listener.
        findViewById(R.id.confirm_cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.confirm_ok_btn).setOnClickListener(this::onConfirm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView titleView = findViewById(R.id.confirm_title_tv);
        titleView.setText(title);
        // A null or empty title hides the title view.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = findViewById(R.id.confirm_message_tv);
        messageView.setText(message);
        if (messageGravity != -1) messageView.setGravity(messageGravity);
        Button cancel = findViewById(R.id.confirm_cancel_btn);
        cancel.setText(cancelText);
        // Only null hides cancel; an empty string still shows a button with no text.
        cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        Button confirm = findViewById(R.id.confirm_ok_btn);
        confirm.setText(confirmText);
        if (confirmBackground != 0) confirm.setBackgroundResource(confirmBackground);
    }

    private void onConfirm(View view) {
        // The dialog is dismissed before the listeners run. The ConfirmClickListener runs before
        // the View listener, and both run when both are set.
        dismiss();
        if (confirmListener != null) confirmListener.onClick();
        if (confirmClickListener != null) confirmClickListener.onClick(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is kept only as text for onStart, without calling the superclass, so no window
        // title is set.
        this.title = title == null ? null : title.toString();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageGravity(int gravity) {
        messageGravity = gravity;
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setConfirmBackground(int drawableRes) {
        confirmBackground = drawableRes;
    }

    public void setOnConfirmClick(ConfirmClickListener listener) {
        confirmListener = listener;
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        confirmText = text;
        confirmClickListener = listener;
    }

    public void setCancelButton(String text) {
        cancelText = text;
    }

    /** Shows a message with one button; an empty title shows none. */
    public static ConfirmDialog showMessage(BaseActivity activity, String message, String title,
                                            String confirmText, ConfirmClickListener listener) {
        // Each call makes a new dialog, and the one returned can be given new texts and shown
        // again.
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setConfirmText(confirmText);
        dialog.setOnConfirmClick(listener);
        dialog.show();
        return dialog;
    }

    public static ConfirmDialog showInfo(BaseActivity activity, String title, String message,
                                         String confirmText, View.OnClickListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // This sets the View listener, which receives the confirm button when tapped.
        dialog.setConfirmButton(confirmText, listener);
        dialog.show();
        return dialog;
    }
}
