/*
 * Callback contract for a pen drawing surface: it reports added shapes, raw pixels with their
 * bitmap, path data, text input, undo, redo and page changes, and it receives pen size, color and
 * style settings.
 */
package doodle;

import android.graphics.Bitmap;

import com.quanevan.tyty.common.customView.pen.PenManager;
import com.quanevan.tyty.common.ui.doodle.DoodleShape;

public interface PenDoodleListener {
    void addShape(DoodleShape shape);

    void drawPixels(int[] pixels, Bitmap bitmap);

    void onPathChanged(String pathData);

    void onTextInput(String text);

    void onRedo();

    void onUndo();

    void onPageChanged(int newPage);

    void setPenSize(int size);
    void setPenColor(int color);
    void setPenStyle(PenManager.ePaintType type);
}
