package com.quanevan.tyty.common.customView;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.quanevan.tyty.inst.R;

/**
 * The button that opens a sheet menu: it shows the chosen entry and an arrow at its end that turns
 * up while the menu is open.
 */
public class SheetMenuControllerView extends AppCompatButton {
    private int animDuration = 200;

    public SheetMenuControllerView(Context context) {
        this(context, null);
    }

    public SheetMenuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setArrow(R.drawable.sheet_menu_arrow);
    }

    /** A menu button whose arrow is the drawable, turning in the given milliseconds. */
    public SheetMenuControllerView(Context context, @DrawableRes int arrowRes, int animDuration) {
        this(context);
        setArrow(arrowRes);
        this.animDuration = animDuration;
    }

    private void setArrow(@DrawableRes int arrowRes) {
        Drawable arrow = ContextCompat.getDrawable(getContext(), arrowRes);
        setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
    }

    /** Turns the arrow up (menu open) or down. */
    public void setArrowUp(boolean up) {
        setSelected(up);
        Drawable arrow = getCompoundDrawables()[2];
        if (arrow != null) {
            ObjectAnimator.ofInt(arrow, "level", arrow.getLevel(), up ? 10000 : 0).setDuration(animDuration).start();
        }
    }
}
