package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** A check box drawn in the app's colours. */
public class ColorFiltCheckBox extends AppCompatCheckBox {
    public ColorFiltCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
