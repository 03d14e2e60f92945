package com.quanevan.tyty.common.tools;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.quanevan.tyty.common.app.AppConfig;

import resource.ResourceUtils;

/** Drawables made in code. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A rounded rectangle of a colour resource; the radius is in design units. */
    public static Drawable createRoundBackground(int radius, int colorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ResourceUtils.getColor(colorRes));
        drawable.setCornerRadius(AppConfig.display.scaler.widthScale().toPx(radius));
        return drawable;
    }
}
