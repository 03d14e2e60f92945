/*
 * TextView that draws an outline over its content: horizontal edges with rowPaint and vertical
 * edges with colPaint. Colours come from the multRowColor and multColColor XML attributes when
 * set, otherwise from the two colour resources. The stroke is 2 units converted to pixels by the
 * app's scaler. The paints exist from construction, and initAttributes only applies colour and
 * width to them.
 */
package com.quanevan.tyty.inst.customView.MultScrollView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class StrokeTextView extends TextView {
    int viewWidth;
    int viewHeight;
    /**
     * Created at declaration, so they are never null when onDraw runs; initAttributes configures
     * them in place.
     */
    Paint rowPaint=new Paint();
    Paint colPaint=new Paint();
    int strokeWidth= AppConfig.display.scaler.baseScale().toPx(2);
    int rowColor= ResourceUtils.getColor(R.color.ls_milk_white);
    int colColor=ResourceUtils.getColor(R.color.ls_vertical_line_color);

    public StrokeTextView(Context context) {
        this(context,null);

        // The delegated constructor already configured the paints with null attrs, so this call
        // repeats that with the same values.
        initAttributes(context,null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
            // A missing attribute leaves the resource default in place.
            if(typedArray.hasValue(R.styleable.StrokeTextView_multRowColor)){
                rowColor= typedArray.getColor(R.styleable.StrokeTextView_multRowColor,
                        ResourceUtils.getColor(R.color.ls_milk_white));
            }
            if(typedArray.hasValue(R.styleable.StrokeTextView_multColColor)){
                colColor= typedArray.getColor(R.styleable.StrokeTextView_multColColor,
                        ResourceUtils.getColor(R.color.ls_vertical_line_color));
            }
            typedArray.recycle();
        }


        rowPaint.setColor(rowColor);
        rowPaint.setStrokeWidth(strokeWidth); //设置画笔宽度

        colPaint.setColor(colColor);
        colPaint.setStrokeWidth(strokeWidth); //设置画笔宽度
    }


    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn after super.onDraw so the outline covers the text. Each line straddles an edge, so
        // half of its width lies outside the bounds.
        super.onDraw(canvas);

        //上 左 右 下 顺序
        canvas.drawLine(0, 0, getWidth(), 0, rowPaint); // top
        canvas.drawLine(0, 0, 0, getHeight(), colPaint); // left
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), colPaint); // right
        canvas.drawLine(0, getHeight(),getWidth(), getHeight(), rowPaint);//bottom


    }

    /**
     * 记录视图的宽高
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored only; drawing uses getWidth and getHeight.
        viewWidth = Math.abs ( right - left );
        viewHeight = Math.abs( bottom - top );
    }
}
