/*
 * Lays out one rendered score page as a stack of child views: a DrawingView for lines, polygons
 * and text, a CheckView for correctness marks, a BPM TextView, and image views for the cursor, its
 * ball and the A and B signs. Draw callbacks give coordinates relative to per-line areas.
 * onPrepareDraw resets the area map, createLineArea fills it, and each drawing or sign call adds
 * the area's left and top before drawing. The drawing and check views are scaled by m_scale from
 * the top-left, while the text, cursor and sign views are placed directly at unscaled position
 * times m_scale. Calls touching marks, signs, BPM text or the cursor are posted to the Activity's
 * UI thread.
 */
package com.quanevan.music.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanevan.music.api.MusicScoreAPI;
import com.quanevan.music.component.CheckView;
import com.quanevan.music.component.DrawingView;
import com.quanevan.music.controller.MusicResource;

import java.util.HashMap;
import java.util.Map;

public class MusicView extends RelativeLayout
{
    /**
     * Every constructor casts the context to Activity, so the view can only be built from an
     * Activity context; any other context throws ClassCastException here.
     */
    public MusicView(@NonNull Context context)
    {
        super(context);
        m_context = context;
        m_activity = (Activity)context;
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        m_context = context;
        m_activity = (Activity)context;
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        m_context = context;
        m_activity = (Activity)context;
    }

    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        m_context = context;
        m_activity = (Activity)context;
    }

    /**
     * The tick is not used: the posted task clears every correctness mark, not only the one at
     * that tick.
     */
    public void clearCorrectSign(int tick)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearCorrectSignImp();
            }
        });
    }

    public void clearCorrectSignImp()
    {
        if (m_checkView != null) {
            m_checkView.clearImages();
        }
    }

    /**
     * Posts the range clear to the UI thread; param is not forwarded.
     */
    public void clearCorrectSignInRange(int start, int end, int flag, int param)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearCorrectSignInRangeImp(start, end, flag);
            }
        });
    }

    public void clearCorrectSignInRangeImp(int start, int end, int flag)
    {
        if (m_checkView != null) {
            m_checkView.clearImagesInRange(start, end, flag);
        }
    }

    /**
     * Hides the overlay views and empties both drawing layers but keeps the line-area map. Unlike
     * the optional image views, the drawing and check views are dereferenced directly, so initView
     * must have run first.
     */
    public void clearView()
    {
        m_drawingView.clearDraw();
        m_checkView.clear();
        if (m_cursorView != null) {
            m_cursorView.setVisibility(View.INVISIBLE);
        }
        if (m_ballView != null) {
            m_ballView.setVisibility(View.INVISIBLE);
        }
        if (m_textBpmView != null) {
            m_textBpmView.setVisibility(INVISIBLE);
        }
        if (m_imageAView != null) {
            m_imageAView.setVisibility(INVISIBLE);
        }
        if (m_imageBView != null) {
            m_imageBView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Does nothing unless all four image views loaded. The cursor's layout height is divided by
     * m_cursorScale because the view's scale multiplies it back, giving a drawn height of
     * m_cursorHeight. For example, imgHeight 240, m_scale 1.5 and cursorImageScale 0.5 give
     * m_cursorHeight 360, m_cursorScale 0.75 and lp.height 480, drawn as 480 × 0.75 = 360 pixels.
     */
    private void createCursorAndBall(float imgHeight, float cursorImageScale)
    {
        if (m_cursorView == null || m_ballView == null || m_imageAView == null || m_imageBView == null) {
            return;
        }

        m_cursorHeight = Math.round(imgHeight * m_scale);
        m_cursorScale = cursorImageScale * m_scale;

        ViewGroup.LayoutParams lp = m_cursorView.getLayoutParams();
        m_cursorView.setScaleX(m_cursorScale);
        m_cursorView.setScaleY(m_cursorScale);
        lp.height = Math.round(m_cursorHeight / m_cursorScale);
        m_cursorView.setLayoutParams(lp);

        // The ball and sign images are scaled by the same factor as the cursor.
        MusicResource.scaleImageView(m_ballView, m_cursorScale);
        MusicResource.scaleImageView(m_imageAView, m_cursorScale);
        MusicResource.scaleImageView(m_imageBView, m_cursorScale);
    }

    /**
     * Runs on the calling thread rather than through runOnUiThread. The line must already have an
     * area from createLineArea, or lineRect is null. The font size is multiplied by m_scale here
     * because the TextView sits outside the scaled DrawingView.
     */
    public void createBpmText(float x, float y, int fontname, int fontsize, int staff, int line)
    {
        Typeface typeface = MusicResource.getTypeface(fontname, true);
        if (typeface == null) {
            return;
        }

        m_textBpmView.setVisibility(VISIBLE);
        m_textBpmView.setTextColor(Color.BLACK);
        m_textBpmView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(fontsize * m_scale));
        m_textBpmView.setTypeface(typeface);

        Paint.FontMetricsInt fontMetrics = m_textBpmView.getPaint().getFontMetricsInt();
        // Half the font's top-to-bottom height; subtracting it from Y centers the text vertically
        // on the given point.
        float textH = (fontMetrics.bottom - fontMetrics.top) / 2.0f;
        Rect lineRect = m_mapRect.get(line);
        m_textBpmView.setX((lineRect.left + x) * m_scale);
        m_textBpmView.setY((lineRect.top + y) * m_scale - textH);
    }

    /**
     * Coordinates are truncated to ints, so x 10.7 and w 100.6 give left 10 and right 111. A
     * repeated line index replaces the earlier area, and onPrepareDraw discards them all.
     */
    public void createLineArea(int staff, int line, float x, float y, float w, float h)
    {
        m_mapRect.put(line, new Rect((int)x, (int)y, (int)(x + w), (int)(y + h)));
    }

    public void drawCorrectSign(int tick, int explainId, int qualityType, float x, float y, float sy, int staff, int line)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawCorrectSignImp(tick, explainId, qualityType, x, y, sy, line);
            }
        });
    }

    /**
     * Offsets stay unscaled because the CheckView itself carries m_scale; the area is looked up by
     * line.
     */
    public void drawCorrectSignImp(int tick, int explainId, int qualityType, float x, float y, float sy, int line)
    {
        if (m_checkView == null) {
            return;
        }

        Rect lineRect = m_mapRect.get(line);
        m_checkView.addImage(tick, explainId, qualityType, lineRect.left + x, lineRect.top + y, sy);
    }

    public void drawDashedLine(float x1, float y1, float x2, float y2, float fOnLen, float fOffLen, int color, int penwidth, int staff, int line)
    {
        // The area is looked up by the staff index here; pen width and line are not forwarded to
        // DrawingView.
        Rect lineRect = m_mapRect.get(staff);
        m_drawingView.drawDashedLine(lineRect.left + x1, lineRect.top + y1, lineRect.left + x2, lineRect.top + y2, fOnLen, fOffLen, color);
    }

    public void drawLine(float x1, float y1, float x2, float y2, int color, int penwidth, int staff, int line)
    {
        Rect lineRect = m_mapRect.get(staff);
        m_drawingView.drawLine(lineRect.left + x1, lineRect.top + y1, lineRect.left + x2, lineRect.top + y2, color);
    }

    /**
     * Maps the symbol code to a string with MusicResource.getText and draws it as ordinary text in
     * the symbol font, so it shares drawText's area lookup.
     */
    public void drawMusicText(int symbol, int height, int color, float x, float y, int direc, int staff, int alignParam)
    {
        drawText(MusicResource.getText(symbol), MusicScoreAPI.FontType.FONT_TYPE_SYMBOL.ordinal(), height, color, x, y, direc, staff, alignParam);
    }

    public void drawMusicTextScaled(int symbol, int height, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam)
    {
        drawTextScaled(MusicResource.getText(symbol), MusicScoreAPI.FontType.FONT_TYPE_SYMBOL.ordinal(), height, color, x, y, scaleW, scaleH, direc, staff, alignParam);
    }

    /**
     * array holds count x,y pairs and needs at least 2 × count floats. Each pair is shifted by the
     * staff's area, so with left 50 and top 200 the point (10, 5) becomes (60, 205). A count of
     * zero passes an empty array.
     */
    public void drawPolygon(float[] array, int count, int penwidth, int staff, int line)
    {
        Rect lineRect = m_mapRect.get(staff);
        float[] adjustPoints = new float[count * 2];
        for (int i = 0; i < count; ++i) {
            adjustPoints[i * 2] = lineRect.left + array[i * 2];
            adjustPoints[i * 2 + 1] = lineRect.top + array[i * 2 + 1];
        }
        m_drawingView.drawPolygon(adjustPoints, count);
    }

    /**
     * direc and alignParam are not forwarded; the text goes to the area's origin plus x and y.
     */
    public void drawText(String text, int fontname, int fontsize, int color, float x, float y, int direc, int staff, int alignParam)
    {
        Rect lineRect = m_mapRect.get(staff);
        m_drawingView.drawText(text, fontname, fontsize, color, lineRect.left + x, lineRect.top + y);
    }

    public void drawTextScaled(String text, int fontname, int fontsize, int color, float x, float y, float scaleW, float scaleH, int direc, int staff, int alignParam)
    {
        Rect lineRect = m_mapRect.get(staff);
        m_drawingView.drawTextScaled(text, fontname, fontsize, color, lineRect.left + x, lineRect.top + y, scaleW, scaleH);
    }

    /**
     * Uses the title font; bold is not forwarded.
     */
    public void drawTitleText(String title, int fontsize, int color, float x, float y, int direc, int staff, int bold)
    {
        Rect lineRect = m_mapRect.get(staff);
        m_drawingView.drawText(title, MusicScoreAPI.FontType.FONT_TYPE_TITLE.ordinal(), fontsize, color, lineRect.left + x, lineRect.top + y);
    }

    /**
     * Creates the views that every drawing callback writes into. Pivot 0 makes scaling grow from
     * the top-left, so unscaled coordinates times m_scale match screen pixels.
     */
    public void initView(ScrollView scrollView)
    {
        m_scrollView = scrollView;

        setPivotX(0.0f);
        setPivotY(0.0f);

        m_drawingView = new DrawingView(m_context);
        m_drawingView.setPivotX(0.0f);
        m_drawingView.setPivotY(0.0f);
        m_drawingView.setScaleX(m_scale);
        m_drawingView.setScaleY(m_scale);
        // The CheckView is added after the DrawingView, so correctness marks sit above the score.
        addView(m_drawingView);

        m_checkView = new CheckView(m_context);
        m_checkView.setPivotX(0);
        m_checkView.setPivotY(0);
        m_checkView.setScaleX(m_scale);
        m_checkView.setScaleY(m_scale);
        addView(m_checkView);

        m_textBpmView = new TextView(m_context);
        addView(m_textBpmView);

        // Each image is optional: a resource that fails to load leaves its view null, and that
        // view is not added to the layout.
        String resPath = MusicResource.getResourceDir();

        m_cursorView = MusicResource.create9PatchImageView(m_context,resPath + "ImageGenerated/cursor_out.9.png");
        if (m_cursorView != null) {
            m_cursorView.setPivotX(0.5f);
            m_cursorView.setPivotY(0.5f);
            m_cursorView.setVisibility(View.INVISIBLE);
            addView(m_cursorView);
        }

        m_ballView = MusicResource.createImageView(m_context, resPath + "Image/ball.png" , false);
        if (m_ballView != null) {
            m_ballView.setPivotX(0.5f);
            m_ballView.setPivotY(0.5f);
            m_ballView.setVisibility(View.INVISIBLE);
            addView(m_ballView);
        }

        m_imageAView = MusicResource.createImageView(m_context, resPath + "Image/a.png", false);
        if (m_imageAView != null) {
            m_imageAView.setVisibility(View.INVISIBLE);
            addView(m_imageAView);
        }

        m_imageBView = MusicResource.createImageView(m_context, resPath + "Image/b.png", false);
        if (m_imageBView != null) {
            m_imageBView.setVisibility(View.INVISIBLE);
            addView(m_imageBView);
        }

        // Gives the DrawingView a back-reference once all child views exist.
        m_drawingView.setMusicView(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // With a laid-out height of 1000 and m_scale 1.5, the bottom moves to top + 1500.
        super.onLayout(changed, l, t, r, b);

        // Stretch the bottom edge so the scaled content height fits in the scroll view.
        setBottom(getTop() + Math.round((getBottom() - getTop()) * m_scale));
    }

    /**
     * Starts a new page by replacing the area map, so createLineArea calls must come after this.
     * The drawing and check views get the width plus 10 pixels, while m_staffWidth keeps the raw
     * width.
     */
    public void onPrepareDraw(int viewId, int width, int height, int leftOffset, int topOffset, int lineStep, int lineCount)
    {
        m_mapRect = new HashMap<>();

        m_drawHeight = height;
        m_staffWidth = width;
        width += 10;
        m_drawingView.onPrepareDraw(width, height);

        ViewGroup.LayoutParams lp = m_checkView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        m_checkView.setLayoutParams(lp);

        // Adds lineCount + 1 offsets to the lineCount − 1 steps between lines. With lineCount 5,
        // leftOffset 20 and lineStep 30 this is 6 × 20 + 30 × 4 = 240, and cursorImageScale is 20
        // / 60 ≈ 0.33.
        int imgHeight = (lineCount + 1) * leftOffset + lineStep * (lineCount - 1);
        float cursorImageScale = leftOffset / m_normalFontSize;
        createCursorAndBall(imgHeight, cursorImageScale);
    }

    public void onEndDraw(int viewId)
    {
        m_drawingView.onEndDraw();
    }

    /**
     * x and y pass through as given, but the scroll offset is in screen pixels and is divided by
     * m_scale to convert it to unscaled units.
     */
    public void onTouch(int x, int y)
    {
        int scrollY = m_scrollView.getScrollY();
        MusicScoreAPI.clickPosition(m_viewId, x, y, scrollY / m_scale);
    }

    public void resetScroll()
    {
        scrollToY(0);
    }

    /**
     * The float offset is truncated; nothing happens before initView supplies a scroll view.
     */
    private void scrollToY(float y)
    {
        if (m_scrollView != null) {
            m_scrollView.scrollTo(0, (int)y);
        }
    }

    /**
     * Rescales only the drawing and check views; the cursor size, BPM text and sign positions keep
     * the old scale until they are next placed.
     */
    public void setScale(float scale)
    {
        m_scale = scale;
        if (m_drawingView != null) {
            m_drawingView.setScaleX(m_scale);
            m_drawingView.setScaleY(m_scale);
        }
        if (m_checkView != null) {
            m_checkView.setScaleX(m_scale);
            m_checkView.setScaleY(m_scale);
        }
    }

    public void setViewId(int viewId)
    {
        m_viewId = viewId;
    }

    public void showASign(int result, float x, float y, int staff, int line)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showASignImp(result, x, y, line);
            }
        });
    }

    /**
     * OK and OK_RUN show the A image centered on the point in screen pixels; RESET_OK and CLEAR_OK
     * hide it; any other result leaves it as it was. The half width and height use integer
     * division.
     */
    public void showASignImp(int result, float x, float y, int line)
    {
        if (m_imageAView == null) {
            return;
        }

        if (result == MusicScoreAPI.SetABResult.OK.value() || result == MusicScoreAPI.SetABResult.OK_RUN.value()) {
            m_imageAView.setVisibility(VISIBLE);
            Rect lineRect = m_mapRect.get(line);
            m_imageAView.setX((lineRect.left + x) * m_scale - m_imageAView.getWidth() / 2);
            m_imageAView.setY((lineRect.top + y) * m_scale - m_imageAView.getHeight() / 2);
        } else if (result == MusicScoreAPI.SetABResult.RESET_OK.value() || result == MusicScoreAPI.SetABResult.CLEAR_OK.value()) {
            m_imageAView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same flow as showASign, for the B image.
     */
    public void showBSign(int result, float x, float y, int staff, int line)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBSignImp(result, x, y, line);
            }
        });
    }

    public void showBSignImp(int result, float x, float y, int line)
    {
        if (m_imageBView == null) {
            return;
        }

        if (result == MusicScoreAPI.SetABResult.OK.value() || result == MusicScoreAPI.SetABResult.OK_RUN.value()) {
            m_imageBView.setVisibility(VISIBLE);
            Rect lineRect = m_mapRect.get(line);
            m_imageBView.setX((lineRect.left + x) * m_scale - m_imageBView.getWidth() / 2);
            m_imageBView.setY((lineRect.top + y) * m_scale - m_imageBView.getHeight() / 2);
        } else if (result == MusicScoreAPI.SetABResult.RESET_OK.value() || result == MusicScoreAPI.SetABResult.CLEAR_OK.value()) {
            m_imageBView.setVisibility(INVISIBLE);
        }
    }

    /**
     * lineIndex is not used; only the text changes, while position and visibility come from
     * createBpmText.
     */
    public void updateBpmText(String text, int lineIndex)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBpmTextImp(text);
            }
        });
    }

    public void updateBpmTextImp(String text)
    {
        m_textBpmView.setText(text);
    }

    /**
     * All four coordinates are multiplied by m_scale before posting, so the Imp method works in
     * screen pixels; the line index is dropped.
     */
    public void updateCursor(int showFlag, float x, float y, float frameY, float scrollY, int line)
    {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCursorImp(showFlag, x * m_scale, y * m_scale, frameY * m_scale, scrollY * m_scale);
            }
        });
    }

    /**
     * Each flag bit is checked separately, so the cursor and ball show or hide independently. The
     * cursor is centered on x using its drawn width and on y using m_cursorHeight. The ball's
     * bottom sits at frameY minus half the cursor height, just above a cursor centered at frameY.
     * The view scrolls to scrollY whether or not anything is shown.
     */
    public void updateCursorImp(int showFlag, float x, float y, float frameY, float scrollY)
    {
        if (m_cursorView == null) {
            return;
        }

        if (MusicScoreAPI.ShowCursorFlag.isFlagOn(showFlag, MusicScoreAPI.ShowCursorFlag.SHOW_CURSOR_ON)) {
            m_cursorView.setVisibility(VISIBLE);
            m_cursorView.setX(x - m_cursorView.getWidth() * m_cursorScale / 2.0f);
            m_cursorView.setY(y - m_cursorHeight / 2.0f);
        } else {
            m_cursorView.setVisibility(INVISIBLE);
        }

        if (MusicScoreAPI.ShowCursorFlag.isFlagOn(showFlag, MusicScoreAPI.ShowCursorFlag.SHOW_CURSOR_BALL_ON)) {
            m_ballView.setVisibility(VISIBLE);
            m_ballView.setX(x - m_ballView.getWidth() * m_cursorScale / 2.0f);
            m_ballView.setY(frameY - m_cursorHeight / 2.0f - m_ballView.getHeight() * m_cursorScale);
        } else {
            m_ballView.setVisibility(INVISIBLE);
        }

        scrollToY(scrollY);
    }

    public float getScale()
    {
        return m_scale;
    }
    public int getViewId()
    {
        return m_viewId;
    }

    private TextView m_textBpmView;
    private DrawingView m_drawingView;
    private CheckView m_checkView;
    private ImageView m_cursorView;
    private ImageView m_ballView;
    private ImageView m_imageAView;
    private ImageView m_imageBView;
    private ScrollView m_scrollView;
    /**
     * Cursor height in screen pixels, set by createCursorAndBall.
     */
    private int m_cursorHeight;
    /**
     * -1 until setViewId runs; onTouch reports clicks with this id.
     */
    private int m_viewId = -1;
    private int m_staffWidth;
    private int m_drawHeight;
    private Context m_context;
    private Activity m_activity;
    /**
     * Line areas in unscaled coordinates, keyed by the index given to createLineArea. The map is
     * null until the first onPrepareDraw, so a lookup before then throws NullPointerException.
     */
    private Map<Integer, Rect> m_mapRect = null;
    private float m_scale = 1.0f;
    /**
     * Divisor for leftOffset when onPrepareDraw computes the cursor image scale.
     */
    private final float m_normalFontSize = 60.0f;
    /**
     * Product of cursorImageScale and m_scale; applied as the cursor's view scale and used to turn
     * layout widths into drawn widths.
     */
    private float m_cursorScale = 1.0f;
}
