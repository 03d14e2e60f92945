/*
 * Feeds every touch event to a scale gesture detector that scales the view itself. It reports the
 * finger count to an optional listener, and it keeps touches from ordinary handling while the
 * picture is zoomed or touched by more than one finger.
 */
package com.quanevan.chat.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** A picture that the user zooms with two fingers, between its own size and four times it. */
public class PhotoView extends AppCompatImageView {
    private final ScaleGestureDetector scaler;
    private float scale = 1f;
    private PointerListener pointerListener;

    /** Told how many fingers touch the picture at each touch event. */
    public interface PointerListener {
        void onPointerCount(int pointerCount);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies the running scale by the gesture's step and clamps it to 1 through 4;
                // at 3.5 a step of 1.5 gives 5.25, which is kept at 4.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setPointerListener(PointerListener listener) {
        pointerListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (pointerListener != null) pointerListener.onPointerCount(event.getPointerCount());
        // Claims the event while zoomed or multi-touch, so click handling only sees single-finger
        // touches on an unzoomed picture.
        return scale > 1f || event.getPointerCount() > 1 || super.onTouchEvent(event);
    }
}
