package com.quanevan.tyty.common.tools;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.app.Screen;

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

    /**
     * A rectangle of a colour resource, of that size, with its own radius at each corner (top left,
     * top right, bottom right, bottom left); all in design units.
     */
    public static Drawable createRoundRect(int colorRes, int width, int height, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        Screen.Scale scale = AppConfig.display.scaler.widthScale();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ResourceUtils.getColor(colorRes));
        drawable.setSize(scale.toPx(width), scale.toPx(height));
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        for (int i = 0; i < radii.length; i++) radii[i] = scale.toPx((int) radii[i]);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /** A rectangle of a colour resource with its own radius at each corner (design units), of no size of its own. */
    public static Drawable createDrawable(int topLeft, int topRight, int bottomRight, int bottomLeft, int colorRes) {
        return createRoundRect(colorRes, 0, 0, topLeft, topRight, bottomRight, bottomLeft);
    }

    /** A rounded rectangle of the colour; the radius is in pixels. */
    public static GradientDrawable createRoundedPx(int radiusPx, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /** The button's check mark: the checked picture when checked, the other one otherwise. */
    public static void setCheckSelector(android.widget.CompoundButton button, int uncheckedRes, int checkedRes) {
        android.graphics.drawable.StateListDrawable states = new android.graphics.drawable.StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, androidx.core.content.ContextCompat.getDrawable(button.getContext(), checkedRes));
        states.addState(new int[0], androidx.core.content.ContextCompat.getDrawable(button.getContext(), uncheckedRes));
        button.setButtonDrawable(states);
    }

    /** A rectangle filled with fillColor, its edge a line of strokeColor, with the corner radii given (pixels, two per corner). */
    public static GradientDrawable createRoundDrawable(int strokeColor, float[] cornerRadii, int pressedColor, Integer disabledColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        drawable.setCornerRadii(cornerRadii);
        return drawable;
    }

    /** The same as createRoundDrawable. */
    public static GradientDrawable createRounded(int strokeColor, float[] cornerRadii, int pressedColor, Integer disabledColor, int fillColor) {
        return createRoundDrawable(strokeColor, cornerRadii, pressedColor, disabledColor, fillColor);
    }

    /** The same as createRoundDrawable. */
    public static GradientDrawable createRoundRect(int strokeColor, float[] cornerRadii, int pressedColor, Integer disabledColor, int fillColor) {
        return createRoundDrawable(strokeColor, cornerRadii, pressedColor, disabledColor, fillColor);
    }
}
