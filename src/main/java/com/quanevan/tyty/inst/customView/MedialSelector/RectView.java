/*
 * Draws a rectangular outline in a fixed theme colour along the view's edges, with a stroke 4
 * units wide scaled to pixels by the app's display scaler.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;

import resource.ResourceUtils;

public class RectView extends View{

    private static final int strokeWidth = AppConfig.display.scaler.baseScale().toPx(4);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectView(Context context) {
        this(context, null);
    }

    public RectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ResourceUtils.getColor(R.color.text_warming_good));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int offset = strokeWidth;
        // The stroke is centred on the rectangle's edges, so insetting by half its width keeps it
        // inside the view. With an 8 px stroke on a 100 × 50 view, the rectangle runs from (4, 4)
        // to (96, 46).
        canvas.drawRect(offset / 2, offset / 2, getMeasuredWidth() - offset / 2, getMeasuredHeight() - offset / 2, paint);
    }
}
