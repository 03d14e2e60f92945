package com.quanevan.tyty.common.customView.LayoutRadioButton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/** A radio button that can sit in any layout; a RadioButtonGroup makes such buttons one group. */
public class CustomLayoutRadioButton extends AppCompatRadioButton {
    public CustomLayoutRadioButton(Context context) {
        super(context);
    }

    public CustomLayoutRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
