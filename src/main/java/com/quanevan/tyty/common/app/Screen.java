package com.quanevan.tyty.common.app;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen the app runs on: its metrics, whether it is a phone, and the scaler that turns
 * design units (a 750 x 1334 design, long side along the screen's long side) into pixels.
 */
public class Screen {
    /** Design size of the short and the long screen side, in design units. */
    public static final int DESIGN_SHORT = 750, DESIGN_LONG = 1334;

    private final Context context;
    public final Scaler scaler = new Scaler();

    public Screen(Context context) {
        this.context = context.getApplicationContext();
    }

    public DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    /** A phone is a screen whose smallest side is under 600 dp. */
    public boolean isPhone() {
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    private float widthFactor() {
        DisplayMetrics m = metrics();
        return m.widthPixels / (float) (m.widthPixels >= m.heightPixels ? DESIGN_LONG : DESIGN_SHORT);
    }

    private float heightFactor() {
        DisplayMetrics m = metrics();
        return m.heightPixels / (float) (m.heightPixels > m.widthPixels ? DESIGN_LONG : DESIGN_SHORT);
    }

    /** One way of scaling design units to pixels. */
    public static final class Scale {
        private final float factor;

        Scale(float factor) {
            this.factor = factor;
        }

        public int toPx(int designUnits) {
            return Math.round(designUnits * factor);
        }
    }

    /** The scales: by the screen's width, by its height, or by the smaller of its width and height ratios. */
    public final class Scaler {
        public Scale widthScale() {
            return new Scale(widthFactor());
        }

        public Scale heightScale() {
            return new Scale(heightFactor());
        }

        public Scale baseScale() {
            return new Scale(Math.min(widthFactor(), heightFactor()));
        }

        /** Design units in pixels by the base scale: the first figure on a phone, the second on a larger screen. */
        public int scale(int phone, int pad) {
            return baseScale().toPx(isPhone() ? phone : pad);
        }
    }
}
