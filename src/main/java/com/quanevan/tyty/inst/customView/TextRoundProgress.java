/*
 * Draws a grey full ring and, over it, a coloured arc from the top, clockwise, for the percentage.
 * The percentage is written centred inside the ring. Stroke, ring and text scale with the view's
 * size at each draw.
 */
package com.quanevan.tyty.inst.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills to a percentage, with the percentage written in its middle. */
public class TextRoundProgress extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progressColor = Color.BLUE;
    private int progress;

    public TextRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        text.setColor(color);
        invalidate();
    }

    /** The percentage, 0 to 100. */
    public void setProgress(int progress) {
        // Clamped so the arc never exceeds a circle: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        setContentDescription(this.progress + "%");
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One twelfth of the width, at least 2 px; a 120 px wide view draws a 10 px stroke.
        float stroke = Math.max(2, getWidth() / 12f);
        ring.setStrokeWidth(stroke);
        // Insetting by the full stroke keeps the ring's outer half inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ring.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(progressColor);
        // The arc starts at -90 degrees, the top, and each percent is 3.6 degrees, so 25% sweeps
        // 90 degrees to the right side.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ring);
        text.setTextSize(getHeight() / 4f);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text's height on the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.descent() + text.ascent()) / 2, text);
    }
}
