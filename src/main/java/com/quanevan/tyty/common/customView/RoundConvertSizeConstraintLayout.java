/*
 * Clips a constraint layout and all its children to its own bounds with 8dp rounded corners.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;

/** A constraint layout whose content is clipped to rounded corners. */
public class RoundConvertSizeConstraintLayout extends ConstraintLayout {
    public RoundConvertSizeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, e.g. 16 px at density 2.
        final float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the view's size at the moment the outline is asked for, not at
                // construction.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // The outline alone only shapes the shadow; clipping makes children stop at the corners.
        setClipToOutline(true);
    }
}
