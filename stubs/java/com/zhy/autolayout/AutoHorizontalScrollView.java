// Stand-in for AutoLayout's AutoHorizontalScrollView (com.zhy.autolayout), which no registry serves:
// a plain HorizontalScrollView (no scaling).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class AutoHorizontalScrollView extends HorizontalScrollView {
    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
