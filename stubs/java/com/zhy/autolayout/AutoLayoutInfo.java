// Stand-in for AutoLayout's AutoLayoutInfo (com.zhy.autolayout), which no registry serves: spacing
// set on a child's layout params in code, applied to the child when its Auto* parent measures.
package com.zhy.autolayout;

import android.view.View;
import android.view.ViewGroup;

public class AutoLayoutInfo {
    private int[] horizontalMargins, verticalMargins, horizontalPadding;

    public void setHorizontalMargins(int left, int right) {
        horizontalMargins = new int[]{left, right};
    }

    public void setVerticalMargins(int top, int bottom) {
        verticalMargins = new int[]{top, bottom};
    }

    public void setHorizontalPadding(int left, int right) {
        horizontalPadding = new int[]{left, right};
    }

    /** Applies what was set (in pixels) to the view and its margin params. */
    public void fillAttrs(View view) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (horizontalMargins != null) {
                params.leftMargin = horizontalMargins[0];
                params.rightMargin = horizontalMargins[1];
            }
            if (verticalMargins != null) {
                params.topMargin = verticalMargins[0];
                params.bottomMargin = verticalMargins[1];
            }
        }
        if (horizontalPadding != null) {
            view.setPadding(horizontalPadding[0], view.getPaddingTop(), horizontalPadding[1], view.getPaddingBottom());
        }
    }
}
