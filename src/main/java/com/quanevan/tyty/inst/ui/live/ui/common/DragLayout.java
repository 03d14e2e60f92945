/*
 * Moves the view with the finger by setting its X and Y from raw screen coordinates. The position
 * is kept within the parent's bounds, widened on each side by the view's width (or height) divided
 * by outSpaceScale.
 */
package com.quanevan.tyty.inst.ui.live.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A panel that a finger drags about its parent. Part of it may leave the parent: at most its width
 * (or height) divided by the out-space scale.
 */
public class DragLayout extends LinearLayout {
    private float outSpaceScale = 1;
    private float downX;
    private float downY;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOutSpaceScale(float outSpaceScale) {
        this.outSpaceScale = outSpaceScale;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the finger's offset from the view's corner, so the view keeps that offset
            // while it moves instead of jumping its corner to the finger.
            downX = event.getRawX() - getX();
            downY = event.getRawY() - getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View parent = (View) getParent();
            float outX = getWidth() / outSpaceScale;
            float outY = getHeight() / outSpaceScale;
            // Example: with a parent 1000 wide, a view 200 wide and a scale of 4, outX is 50, so X
            // stays between -50 and 850.
            setX(Math.max(-outX, Math.min(parent.getWidth() - getWidth() + outX, event.getRawX() - downX)));
            setY(Math.max(-outY, Math.min(parent.getHeight() - getHeight() + outY, event.getRawY() - downY)));
        }
        return true;
    }
}
