/*
 * Clips a ColorFiltImageView to its bounds with 6dp rounded corners, keeping whatever the parent
 * class draws or does.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** An image clipped to rounded corners (a tappable one: it darkens while pressed). */
public class RoundImageView extends ColorFiltImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, e.g. 18 px at density 3.
        final float radius = 6 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Takes width and height when the outline is queried, so the corners follow the
                // current size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
