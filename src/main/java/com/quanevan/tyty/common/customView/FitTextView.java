/*
 * Makes a one-line text shrink to fit its width using AndroidX uniform auto-sizing; each setter
 * stores its value and applies the size range again.
 */
package com.quanevan.tyty.common.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/** A one-line text that shrinks its type (between a smallest and a largest size) to fit its width. */
public class FitTextView extends AppCompatTextView {
    private float minSize = 12, maxSize = 26;
    private int unit = TypedValue.COMPLEX_UNIT_SP;

    public FitTextView(Context context) {
        super(context);
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the fitting on. */
    public void setSizeToFit() {
        setMaxLines(1);
        apply();
    }

    public void setMaxTextSize(int unit, float size) {
        this.unit = unit;
        maxSize = size;
        apply();
    }

    public void setMinTextSize(int unit, float size) {
        this.unit = unit;
        minSize = size;
        apply();
    }

    private void apply() {
        // Sizes apply only once the text is one line and the range is valid, so size setters
        // called before setSizeToFit wait until it runs.
        if (getMaxLines() != 1 || minSize <= 0 || maxSize <= minSize) return;
        // Sizes are cut to whole numbers (12.7 becomes 12) and step by 1 in the unit that was set
        // last.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) minSize, (int) maxSize, 1, unit);
    }
}
