package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button that darkens its background while pressed and fades while disabled. */
public class ColorFiltButton extends AppCompatButton {
    public ColorFiltButton(Context context) {
        super(context);
    }

    public ColorFiltButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enables or disables the button (a disabled one shows faded and takes no taps). */
    public void setCustomEnable(boolean enable) {
        setEnabled(enable);
    }

    /** Draws the button again for its state now (selected, pressed, enabled). */
    public void applyFilter() {
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable background = getBackground();
        if (background != null) {
            if (isPressed()) background.setColorFilter(0x40000000, PorterDuff.Mode.SRC_ATOP);
            else background.clearColorFilter();
        }
        setAlpha(isEnabled() ? 1f : 0.5f);
    }
}
