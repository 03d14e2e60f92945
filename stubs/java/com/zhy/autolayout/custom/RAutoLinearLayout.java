// Stand-in for AutoLayout's RAutoLinearLayout (com.zhy.autolayout.custom), which no registry serves:
// an AutoLinearLayout whose background (colour, corners, border) is drawn by an RWidgetHelper helper.
package com.zhy.autolayout.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.ruffian.library.widget.helper.RBaseHelper;
import com.zhy.autolayout.AutoLinearLayout;

public class RAutoLinearLayout extends AutoLinearLayout {
    private final RBaseHelper helper = new RBaseHelper(this);

    public RAutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RAutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RBaseHelper getHelper() {
        return helper;
    }
}
