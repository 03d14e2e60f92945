/*
 * Reuses one Paint for every shape, switching style and color before each draw call. The recording
 * flag is set by setIsRecording and cleared by setRecordingStop. Each setter calls invalidate so
 * onDraw repaints the inner shape.
 */
package com.quanevan.tyty.inst.customView.MedialSelector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quanevan.tyty.common.R;
import com.quanevan.tyty.common.app.AppConfig;

import resource.ResourceUtils;

/**
 * 拍摄按钮：外圈描边，录制中显示圆角方块，否则显示实心圆
 */
public class CaptureControllerView extends View {
    private Paint paint;
    /**
     * The stroke width also sets the insets: the inner circle sits two widths inside the view's
     * half-width and the rounded square four widths in from each edge.
     */
    private static final int STROKE_WIDTH = AppConfig.display.scaler.baseScale().toPx(10);

    public CaptureControllerView(Context context) {
        this(context, null);
    }

    public CaptureControllerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureControllerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(STROKE_WIDTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ResourceUtils.getColor(R.color.app_primary_bg_color));
        paint.setStyle(Paint.Style.STROKE);
        float x0 = getMeasuredWidth()/2;
        float y0 = getMeasuredHeight()/2;
        // Half the stroke is subtracted because a stroke straddles its path, e.g. width 200 and
        // stroke 10 give radius 95, so the ring covers 90 to 100 and stays inside the view. The
        // radii use width only and integer division.
        canvas.drawCircle(x0, y0, getMeasuredWidth()/2 - STROKE_WIDTH/2, paint);

        if (recording) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ResourceUtils.getColor(R.color.text_stress_color));
            // For a 200 by 200 view with stroke 10, the square spans 40 to 160 on each axis (120
            // wide), with corners rounded by 10.
            RectF rectF = new RectF(STROKE_WIDTH * 4, STROKE_WIDTH * 4, getMeasuredWidth() - STROKE_WIDTH * 4, getMeasuredHeight() - STROKE_WIDTH * 4);
            canvas.drawRoundRect(rectF, STROKE_WIDTH, STROKE_WIDTH, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ResourceUtils.getColor(R.color.app_primary_bg_color));
            // For width 200 and stroke 10 the radius is 80, leaving a 10 pixel gap inside the
            // ring's inner edge at 90.
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, getMeasuredWidth() / 2 - STROKE_WIDTH * 2, paint);
        }
    }

    private boolean recording;
    public void setIsRecording() {
        recording = true;
        invalidate();
    }

    public void setRecordingStop() {
        recording = false;
        invalidate();
    }
}
