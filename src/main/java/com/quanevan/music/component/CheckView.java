package com.quanevan.music.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The marks that tell how well each note was played, in unscaled score units: one dot per note
 * (by its tick), green for a good quality, amber for a fair one, red for the rest.
 */
public class CheckView extends View
{
    /** One mark: the note's tick, its quality, where it stands and its size. */
    static final class Mark
    {
        final int tick;
        final int qualityType;
        final float x;
        final float y;
        final float size;

        Mark(int tick, int qualityType, float x, float y, float size)
        {
            this.tick = tick;
            this.qualityType = qualityType;
            this.x = x;
            this.y = y;
            this.size = size;
        }
    }

    private static final int[] QUALITY_COLORS = {Color.rgb(46, 160, 67), Color.rgb(230, 160, 0), Color.rgb(210, 50, 50)};
    private final List<Mark> marks = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CheckView(Context context)
    {
        super(context);
    }

    public void addImage(int tick, int explainId, int qualityType, float x, float y, float size)
    {
        marks.add(new Mark(tick, qualityType, x, y, size));
        invalidate();
    }

    public void clearImages()
    {
        marks.clear();
        invalidate();
    }

    /** Removes the marks of the notes from tick start up to (not with) tick end. */
    public void clearImagesInRange(int start, int end, int flag)
    {
        for (Iterator<Mark> it = marks.iterator(); it.hasNext(); ) {
            Mark mark = it.next();
            if (mark.tick >= start && mark.tick < end) it.remove();
        }
        invalidate();
    }

    public void clear()
    {
        clearImages();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        for (Mark mark : marks) {
            paint.setColor(QUALITY_COLORS[Math.min(Math.max(mark.qualityType, 0), QUALITY_COLORS.length - 1)]);
            canvas.drawCircle(mark.x, mark.y, Math.max(mark.size, 1f) * 4, paint);
        }
    }
}
