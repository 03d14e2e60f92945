// Stand-in for AutoLayout's AutoConstraintLayout (com.zhy.autolayout), which no registry serves: a plain ConstraintLayout
// (no scaling) whose children get AutoConstraintLayout.LayoutParams.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Children inflated from XML get this class's LayoutParams, which read attributes exactly as
 * ConstraintLayout's own do.
 */
public class AutoConstraintLayout extends ConstraintLayout {
    public AutoConstraintLayout(Context context) {
        super(context);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ConstraintLayout.LayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
