package com.quanevan.tyty.common.customView.LayoutRadioButton;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio buttons that may sit in different layouts but behave as one group: one is checked at a
 * time, each carries a value, and the listener is told the value whenever the choice changes.
 * A button is any view that is {@link Checkable}.
 */
public class RadioButtonGroup<T> {
    /** Told the value of the newly chosen button. */
    public interface OnSelectedListener<T> {
        void onSelected(T value);
    }

    private final List<View> buttons = new ArrayList<>();
    private final List<T> values = new ArrayList<>();
    private int selected = -1;
    private OnSelectedListener<T> listener;

    /** Adds a button (showing its own text) with the value it stands for. */
    public void addButton(View button, T value) {
        addButton(button, null, value);
    }

    /** Adds a button with the text it shows and the value it stands for. */
    public void addButton(View button, String text, T value) {
        if (text != null && button instanceof TextView) ((TextView) button).setText(text);
        final int index = buttons.size();
        buttons.add(button);
        values.add(value);
        ((Checkable) button).setChecked(false);
        button.setOnClickListener(v -> selectIndex(index));
    }

    public void add(View button, T value) {
        addButton(button, null, value);
    }

    public void setOnSelectListener(OnSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setOnItemSelectedListener(OnSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Checks the button of this value (nothing happens when no button has it). */
    public void select(T value) {
        int index = values.indexOf(value);
        if (index >= 0) selectIndex(index);
    }

    /** The index (in adding order) of the checked button, or -1. */
    public int getSelectedIndex() {
        return selected;
    }

    private void selectIndex(int index) {
        for (int i = 0; i < buttons.size(); i++) ((Checkable) buttons.get(i)).setChecked(i == index);
        if (selected == index) return;
        selected = index;
        if (listener != null) listener.onSelected(values.get(index));
    }
}
