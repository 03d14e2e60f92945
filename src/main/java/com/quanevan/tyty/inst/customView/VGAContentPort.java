package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.util.AttributeSet;

/** The verdict part in the portrait layout (the same part). */
public class VGAContentPort extends VGAContent {
    public VGAContentPort(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
