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
        return createRoundedBackground(radius, ResourceUtils.getColor(colorRes));
    }

    /** A rounded rectangle of the colour; the radius is in design units. */
    public static GradientDrawable createRoundedBackground(int radius, int color) {
        return createRoundedPx(AppConfig.display.scaler.widthScale().toPx(radius), color);
    }

    /** A rounded rectangle of the colour; the radius is in pixels. */
    public static GradientDrawable createRoundedPx(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }
}
