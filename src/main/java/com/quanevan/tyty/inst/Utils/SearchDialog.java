package com.quanevan.tyty.inst.Utils;

import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.tyty.inst.ui.select.media.subview.LiveContentSubview;

/** A host's search box over a page: its input and the button that starts or cancels the search. */
public class SearchDialog {
    private final EditText input;
    private final TextView button;

    public SearchDialog(EditText input, TextView button) {
        this.input = input;
        this.button = button;
    }

    /** Empties the input. */
    public void clear() {
        input.setText("");
    }

    /** No search any more: the input is empty and the button starts one. */
    public void reset() {
        clear();
        LiveContentSubview.resetSearchButton(button, false);
    }
}
