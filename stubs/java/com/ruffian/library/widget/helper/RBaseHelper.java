// Stand-in for RWidgetHelper's helper objects (com.ruffian.library.widget.helper), which no registry
// serves: draws a view's background as a rounded shape with a fill colour and a border colour.
package com.ruffian.library.widget.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RBaseHelper {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;

    public RBaseHelper(View view) {
        this.view = view;
    }

    public RBaseHelper setBackgroundColorNormal(int color) {
        backgroundColor = color;
        return apply();
    }

    /** The border is one density-independent pixel wide. */
    public RBaseHelper setBorderColorNormal(int color) {
        borderColor = color;
        return apply();
    }

    public RBaseHelper setCornerRadius(float radius) {
        background.setCornerRadius(radius);
        return apply();
    }

    public RBaseHelper setCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        background.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return apply();
    }

    private RBaseHelper apply() {
        background.setColor(backgroundColor);
        background.setStroke(Math.max(1, Math.round(view.getResources().getDisplayMetrics().density)), borderColor);
        view.setBackground(background);
        return this;
    }
}
