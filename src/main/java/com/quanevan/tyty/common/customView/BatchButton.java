package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The button that turns a list's batch (select several) mode on. */
public class BatchButton extends AppCompatButton {
    public BatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
