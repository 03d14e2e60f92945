package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image button that darkens its image while pressed and fades while disabled. */
public class ColorFiltImageView extends AppCompatImageView {
    public ColorFiltImageView(Context context) {
        super(context);
    }

    public ColorFiltImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks (the activated state) whether a recording stands behind the button. */
    public void setHasAudio(boolean hasAudio) {
        setActivated(hasAudio);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) setColorFilter(0x40000000, PorterDuff.Mode.SRC_ATOP);
        else clearColorFilter();
        setAlpha(isEnabled() ? 1f : 0.5f);
    }
}
