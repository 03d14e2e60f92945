/*
 * Draws a fixed-colour rectangular stroke on top of its children, with the width given to
 * setStrokeWidth. A width of zero or less draws nothing.
 */
package com.quanevan.tyty.common.customView.ShadowLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that draws a border (stroke) of the given width around its content; 0 draws none. */
public class AutoShadowLayout extends FrameLayout {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeWidth;

    public AutoShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF2F9BFF);
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        // The paint is stroke-only, so its width sets the border's thickness.
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the stroke lies over them.
        super.dispatchDraw(canvas);
        if (strokeWidth > 0) {
            // A stroke is centred on its path; insetting by half keeps it inside the view, e.g.
            // width 4 insets 2 px on each side.
            float half = strokeWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, strokePaint);
        }
    }
}
