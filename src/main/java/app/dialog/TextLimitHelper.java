package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import toast.ToastUtils;

/**
 * Keeps an edit field's text within a number of characters: what goes past the limit is cut off
 * (with the message shown, when one is set), and the listener hears the limit and the count after
 * each change.
 */
public class TextLimitHelper {
    public interface TextLimitListener {
        void onTextChanged(int limit, int count);
    }

    private final EditText edit;
    private String message;

    private TextLimitHelper(EditText edit) {
        this.edit = edit;
    }

    public static TextLimitHelper bind(EditText edit) {
        return new TextLimitHelper(edit);
    }

    /** The message shown when typed text is cut at the limit. */
    public TextLimitHelper setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Starts keeping the limit; the listener hears the count at once and after each change. */
    public TextLimitHelper setLimit(int limit, TextLimitListener listener) {
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > limit) {
                    // cutting the text changes it again: this watcher then reports the kept count
                    s.delete(limit, s.length());
                    if (message != null) ToastUtils.show(edit.getContext(), message);
                    return;
                }
                listener.onTextChanged(limit, s.length());
            }
        });
        listener.onTextChanged(limit, edit.length());
        return this;
    }

    /** Other names of bind and setLimit, as callers use them. */
    public static TextLimitHelper with(EditText edit) {
        return bind(edit);
    }

    public static TextLimitHelper of(EditText edit) {
        return bind(edit);
    }

    public TextLimitHelper limit(int limit, TextLimitListener listener) {
        return setLimit(limit, listener);
    }
}
