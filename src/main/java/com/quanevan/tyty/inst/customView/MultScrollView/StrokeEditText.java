/*
 * EditText that outlines its bounds after normal drawing: the top and bottom edges use rowPaint,
 * and the left and right edges use colPaint. Colours come from the strokeRowColor and
 * strokeColColor XML attributes when present, else from the two colour resources. The stroke is 2
 * units converted to pixels by the app's scaler. Both constructors build the paints through
 * initAttributes before any drawing.
 */
package com.quanevan.tyty.inst.customView.MultScrollView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import resource.ResourceUtils;

public class StrokeEditText extends EditText {
    int viewWidth;
    int viewHeight;
    Paint rowPaint=null;
    Paint colPaint=null;

    /**
     * Field initializers run after the superclass constructor returns and before initAttributes,
     * so the width and default colours are ready there.
     */
    int strokeWidth= AppConfig.display.scaler.baseScale().toPx(2);
    int rowColor= ResourceUtils.getColor(R.color.ls_milk_white);
    int colColor=ResourceUtils.getColor(R.color.ls_vertical_line_color);

    public StrokeEditText(Context context) {
        this(context,null);

        // The delegated constructor already ran initAttributes with null attrs, so this second
        // call only rebuilds the two paints with the same values.
        initAttributes(context,null);


    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs!=null){
            TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StrokeEditText);
            // An absent attribute keeps the field's default colour.
            if(typedArray.hasValue(R.styleable.StrokeEditText_strokeRowColor)){
                rowColor= typedArray.getColor(R.styleable.StrokeEditText_strokeRowColor,
                        ResourceUtils.getColor(R.color.ls_milk_white));
            }
            if(typedArray.hasValue(R.styleable.StrokeEditText_strokeColColor)){
                colColor= typedArray.getColor(R.styleable.StrokeEditText_strokeColColor,
                        ResourceUtils.getColor(R.color.ls_vertical_line_color));
            }
            // The TypedArray must be recycled after reading.
            typedArray.recycle();
        }

        rowPaint=new Paint();
        colPaint=new Paint();

        rowPaint.setColor(rowColor);
        rowPaint.setStrokeWidth(strokeWidth); //设置画笔宽度

        colPaint.setColor(colColor);
        colPaint.setStrokeWidth(strokeWidth); //设置画笔宽度
    }


    public StrokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw runs first so the lines sit on top of the text. Each line is centred on an
        // edge, so about half its stroke width falls outside the view's bounds.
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
        // Records the laid-out size; onDraw reads getWidth and getHeight instead.
        viewWidth = Math.abs ( right - left );
        viewHeight = Math.abs( bottom - top );
    }
}
