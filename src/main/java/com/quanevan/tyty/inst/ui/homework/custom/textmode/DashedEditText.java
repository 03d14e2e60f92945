/*
 * Draws dashed rules one line height apart under the text of an EditText, in its hint colour, with
 * stroke width and dash lengths scaled by screen density.
 */
package com.quanevan.tyty.inst.ui.homework.custom.textmode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field ruled with a dashed line under each of its lines, like a writing sheet. */
public class DashedEditText extends AppCompatEditText {
    private final Paint dash = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dash.setStyle(Paint.Style.STROKE);
        dash.setStrokeWidth(density);
        dash.setColor(getCurrentHintTextColor());
        dash.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        // Draws as many rules as the text has lines or as fit in the padded height, whichever is
        // more, so an empty field is still ruled. Math.max(1, …) keeps the division from dividing
        // by zero when the line height is 0.
        int lines = Math.max(getLineCount(), (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, lineHeight));
        for (int i = 1; i <= lines; i++) {
            float y = getPaddingTop() + i * lineHeight;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, dash);
        }
        super.onDraw(canvas);
    }
}
