package com.quanevan.tyty.common.tools;

import android.graphics.drawable.GradientDrawable;

import density.DensityUtils;
import resource.ResourceUtils;

/** Backgrounds drawn in code. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** A rectangle of the colour with corners of the radius (design units). */
    public static GradientDrawable createRoundedBackground(int radius, int color) {
        return createRoundedPx(DensityUtils.scale(radius), color);
    }

    /** A rectangle of the colour with corners of the radius in pixels. */
    public static GradientDrawable createRoundedPx(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /** A rectangle of the colour resource with corners of the radius (design units). */
    public static GradientDrawable createRoundedBackgroundRes(int radius, int colorRes) {
        return createRoundedBackground(radius, ResourceUtils.getColor(colorRes));
    }
}
