// Stand-in for AutoLayout's AutoRadiusCardView (com.zhy.autolayout), which no registry serves: a plain
// AndroidX CardView (no scaling).
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

public class AutoRadiusCardView extends CardView {
    public AutoRadiusCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
