/*
 * Shows a numeric input dialog titled for serial days and filled with the default value. It passes
 * the typed text to the listener on OK and calls its cancel on Cancel. Neither button closes the
 * dialog itself. setDefaultValue takes effect only before the first show, because onCreate reads
 * it then; the listener is read at each tap, so it must be set by then.
 */
package com.quanevan.tyty.inst.ui.homework.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import dialog.DialogCallbacks;

/** Asks for a serial card's days (digits, at most three); its listener hears confirm and cancel. */
public class DurationDialog extends AppCompatDialog {
    private String defaultValue = "";
    private DialogCallbacks.OnInputListener listener;

    public DurationDialog(BaseActivity activity) {
        super(activity, R.style.common_dialog_style);
    }

    public void setDefaultValue(String value) {
        defaultValue = value;
    }

    public void setListener(DialogCallbacks.OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        ((TextView) findViewById(R.id.input_title_tv)).setText(R.string.title_serial_days);
        EditText input = findViewById(R.id.input_et);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The field takes digits only, at most three, so the value runs from 0 to 999. The text
        // may still be empty or start with zeros, and the listener gets it as text.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        input.setText(defaultValue);
        // Puts the cursor after the default text.
        input.setSelection(input.getText().length());
        findViewById(R.id.input_cancel_btn).setOnClickListener(v -> listener.onCancel());
        findViewById(R.id.input_ok_btn).setOnClickListener(v -> listener.onConfirm(input.getText().toString()));
    }
}
