/*
 * A drawing surface that paints each pass onto an offscreen bitmap and shows that bitmap when the
 * pass ends. onPrepareDraw must run first, because it creates the canvas that every draw method
 * paints on; it also sizes the view to match. Each draw call then configures the one shared paint
 * for its own shape before painting. onEndDraw and clearDraw only invalidate, and onDraw copies
 * the bitmap to the screen at the origin without scaling.
 */
package com.quanevan.music.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.quanevan.music.controller.MusicResource;
import com.quanevan.music.view.MusicView;

/**
 * The score's drawing surface, in unscaled score units (its owner scales it): each draw call of a
 * pass paints on a picture of the pass's size, shown when the pass ends.
 */
public class DrawingView extends View
{
    /**
     * Shared by every draw call; each call sets the style, colour and path effect it needs, so
     * nothing carries over from an earlier shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Replaced by each onPrepareDraw; it stays null until the first pass, so onDraw and clearDraw
     * check for null.
     */
    private Bitmap picture;
    private Canvas canvas;
    private MusicView musicView;

    public DrawingView(Context context)
    {
        super(context);
    }

    public void setMusicView(MusicView view)
    {
        musicView = view;
    }

    /** Starts a pass: a clear picture of this size. */
    public void onPrepareDraw(int width, int height)
    {
        // Bitmap.createBitmap rejects zero sizes, so a width of 0 gives a 1×1 picture, while the
        // layout params below still take the requested 0.
        picture = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(picture);
        // getLayoutParams is null until the view has been given params, for example by being added
        // to a parent, so a pass should start only after that.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    public void onEndDraw()
    {
        invalidate();
    }

    public void clearDraw()
    {
        // Erasing with 0 makes every pixel fully transparent but keeps the bitmap's size, so the
        // next draw calls can paint on it without a new pass.
        if (picture != null) picture.eraseColor(0);
        invalidate();
    }

    public void drawLine(float x1, float y1, float x2, float y2, int color)
    {
        stroke(color, null);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawDashedLine(float x1, float y1, float x2, float y2, float onLen, float offLen, int color)
    {
        stroke(color, new DashPathEffect(new float[]{onLen, offLen}, 0));
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /** points holds count x,y pairs; the shape is filled. */
    public void drawPolygon(float[] points, int count)
    {
        // Returning here avoids reading points[0] and points[1] from an array that may hold no
        // pairs.
        if (count == 0) return;
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        // Points are flat pairs, so count 3 reads indices 0 to 5 as (x0,y0), (x1,y1), (x2,y2).
        for (int i = 1; i < count; i++) path.lineTo(points[i * 2], points[i * 2 + 1]);
        // Closing the path joins the last point back to the first, so the fill covers the whole
        // outline.
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        canvas.drawPath(path, paint);
    }

    public void drawText(String text, int fontname, int fontsize, int color, float x, float y)
    {
        drawTextScaled(text, fontname, fontsize, color, x, y, 1f, 1f);
    }

    public void drawTextScaled(String text, int fontname, int fontsize, int color, float x, float y, float scaleW, float scaleH)
    {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTypeface(MusicResource.getTypeface(fontname, true));
        paint.setTextSize(fontsize);
        // Scaling about (x, y) keeps the text's anchor point fixed while the glyphs stretch;
        // restore undoes the scale so later calls are unaffected.
        canvas.save();
        canvas.scale(scaleW, scaleH, x, y);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }

    private void stroke(int color, DashPathEffect effect)
    {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(effect);
        // COMPLEX_UNIT_PX returns the value unchanged, so the stroke is always 1 pixel wide.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas onScreen)
    {
        if (picture != null) onScreen.drawBitmap(picture, 0, 0, null);
    }
}
