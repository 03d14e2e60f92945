/*
 * Keeps a count of given periods that can be typed or stepped with the − and + buttons, and that
 * never goes below 0 through the buttons. Typing or clearing the field reaches onGivenChanged
 * through the EditTextBinder listener. onGivenChanged enables − only while the count is above 0,
 * then notifies the single callback set by setChangeCallback. Other code reads the count with
 * getGivenNum and can change the field or its unit label through the two getters.
 */
package com.quanevan.tyty.inst.ui.course.deal.way.view.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CoursePriceFormat;

import app.dialog.EditTextBinder;

/**
 * The given (free) periods of a bought line: the count field between its − and + buttons, and
 * its unit; the callback hears each change.
 */
public class GivenCell extends FrameLayout {
    public interface ChangeCallback {
        void onChanged();
    }

    private final EditText givenTv;
    private final TextView giveTypeTv;
    private final View minusBtn;
    private ChangeCallback changeCallback;

    public GivenCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.course_buy_given_cell, this);
        givenTv = findViewById(R.id.given_num);
        giveTypeTv = findViewById(R.id.given_type);
        minusBtn = findViewById(R.id.given_minus_btn);
        // With 0 shown, pressing − computes −1, which setGivenNum clamps back to 0.
        minusBtn.setOnClickListener(v -> setGivenNum(getGivenNum() - 1));
        findViewById(R.id.given_plus_btn).setOnClickListener(v -> setGivenNum(getGivenNum() + 1));
        EditTextBinder.bind(givenTv, new EditTextBinder.NumberInputListener() {
            @Override
            public void onInput(String num) {
                onGivenChanged();
            }

            @Override
            public void onEmpty() {
                onGivenChanged();
            }
        });
    }

    public EditText getGivenTv() {
        return givenTv;
    }

    public TextView getGiveTypeTv() {
        return giveTypeTv;
    }

    /** The count typed (0 when blank). */
    public double getGivenNum() {
        return Double.parseDouble(CoursePriceFormat.INSTANCE.normalizeNumber(givenTv.getText().toString()));
    }

    private void setGivenNum(double num) {
        // Math.max keeps button steps non-negative: 0 − 1 gives −1, shown as 0, while 2 + 1 gives
        // 3.
        givenTv.setText(CoursePriceFormat.INSTANCE.formatCount(Math.max(0, num)));
    }

    public void setMinusClickable(boolean clickable) {
        minusBtn.setEnabled(clickable);
    }

    public void setChangeCallback(ChangeCallback callback) {
        // Only one callback is kept, and a later call replaces the earlier one.
        changeCallback = callback;
    }

    private void onGivenChanged() {
        // At a count of 0 the − button is disabled; as soon as the count rises above 0 it is
        // enabled again, before the callback runs.
        setMinusClickable(getGivenNum() > 0);
        if (changeCallback != null) changeCallback.onChanged();
    }
}
