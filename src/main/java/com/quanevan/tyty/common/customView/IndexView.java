package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanevan.tyty.inst.R;

/** A round badge with a number: the place of a picked item in the picking order. */
public class IndexView extends AppCompatTextView {
    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.bg_index_badge);
        setTextColor(0xFFFFFFFF);
    }
}
