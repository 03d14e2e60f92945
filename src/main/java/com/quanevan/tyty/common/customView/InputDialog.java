package com.quanevan.tyty.common.customView;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.R;

/**
 * Asks for one line of text: a title, a field with a starting text and a hint, cancel and
 * confirm. Confirm closes the dialog and hands the text as typed to the listener.
 */
public class InputDialog extends AppCompatDialog {
    /** Told the text that the user confirmed. */
    public interface InputListener {
        void onInput(String text);
    }

    private final String title;
    private final String text;
    private String hint;
    private final InputListener listener;
    private int maxLength;
    protected EditText inputView;

    public InputDialog(BaseActivity activity, String title, String text, String hint, InputListener listener) {
        this(activity, title, text, hint, 0, listener);
    }

    /** A maxLength of 0 or less leaves the length free. */
    public InputDialog(BaseActivity activity, String title, String text, String hint, int maxLength,
                       InputListener listener) {
        super(activity, R.style.common_dialog_style);
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.maxLength = maxLength;
        this.listener = listener;
    }

    public InputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public InputDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        ((TextView) findViewById(R.id.input_title_tv)).setText(title);
        inputView = findViewById(R.id.input_et);
        if (maxLength > 0) inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        inputView.setText(text);
        inputView.setHint(hint);
        inputView.setSelection(inputView.getText().length());
        findViewById(R.id.input_cancel_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.input_ok_btn).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onInput(inputView.getText().toString());
        });
    }
}
