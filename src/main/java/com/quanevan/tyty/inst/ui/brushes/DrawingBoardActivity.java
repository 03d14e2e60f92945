/*
 * Lets the user draw with a finger and hands the drawing back as the path of a PNG file. start
 * parks the caller's data and callback in static fields, opens the board, and when the result
 * comes back gives the callback the data on RESULT_OK or null otherwise. The Board view gathers
 * all strokes into one Path. save paints that path onto a white bitmap, writes it to the cache,
 * stores the file path in the parked data and finishes with RESULT_OK, or with RESULT_CANCELED if
 * the write throws.
 */
package com.quanevan.tyty.inst.ui.brushes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import callback.ActivityDataCallback;
import drawing.DrawingData;

/** A blackboard: the finger draws lines; Done saves the drawing as a PNG and gives it back. */
public class DrawingBoardActivity extends BaseActivity {
    /**
     * The intent carries no extras, so the new screen reaches the caller's data only through this
     * field; save writes the image path into it, and the result lambda clears it.
     */
    private static DrawingData pendingData;
    private static ActivityDataCallback<DrawingData> pendingCallback;
    private Board board;

    @SuppressWarnings("unchecked")
    public static <T extends DrawingData> void start(BaseActivity activity, T data, ActivityDataCallback<T> callback) {
        pendingData = data;
        // The cast only widens the callback's type; the lambda passes back the same object start
        // was given, so the caller still receives its own T.
        pendingCallback = (ActivityDataCallback<DrawingData>) callback;
        activity.startActivityForResult(new android.content.Intent(activity, DrawingBoardActivity.class), (resultCode, intent) -> {
            DrawingData drawn = pendingData;
            ActivityDataCallback<DrawingData> told = pendingCallback;
            // Both fields are copied to locals and cleared before the callback runs, so a start
            // made from inside the callback parks new values that this result does not wipe.
            pendingData = null;
            pendingCallback = null;
            // The data comes back only on RESULT_OK; a back press or a failed save gives the
            // callback null.
            if (told != null) told.onResult(resultCode, resultCode == Activity.RESULT_OK ? drawn : null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawing_board);
        board = new Board(this);
        board.setId(R.id.drawing_board_canvas);
        ((android.view.ViewGroup) findViewById(R.id.drawing_board_frame)).addView(board);
        findViewById(R.id.drawing_board_done).setOnClickListener(v -> save());
    }

    private void save() {
        File dir = new File(getCacheDir(), "drawings");
        dir.mkdirs();
        // A millisecond stamp keeps saves from overwriting one another.
        File file = new File(dir, "drawing_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            board.picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (pendingData != null) pendingData.setImage(file.getPath());
        setResult(RESULT_OK);
        finish();
    }

    /** The drawing surface: white, with the finger's strokes in black. */
    private static class Board extends View {
        private final Path strokes = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Board(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down starts a new subpath at the touch point; every other action, move and up
            // alike, draws a line to it, so separate strokes stay unjoined.
            if (event.getAction() == MotionEvent.ACTION_DOWN) strokes.moveTo(event.getX(), event.getY());
            else strokes.lineTo(event.getX(), event.getY());
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(strokes, paint);
        }

        Bitmap picture() {
            // Each side is at least 1 because createBitmap rejects a zero size, which a board that
            // has not been laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white background set on the view is not part of the path, so it is painted
            // first.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(strokes, paint);
            return bitmap;
        }
    }
}
