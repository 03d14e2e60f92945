// Stand-in for SmartCropper's CropImageView (me.pqpo.smartcropperlib.view), which no registry
// serves: shows the picture and crops it to its detected content, the part that differs from the
// colour of its top-left corner (the whole picture where nothing differs). No handles to drag.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CropImageView extends AppCompatImageView {
    private Bitmap bitmap;
    private Rect frame;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageToCrop(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame = bitmap == null ? null : detect(bitmap);
        setImageBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap crop() {
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    private static Rect detect(Bitmap bitmap) {
        int border = bitmap.getPixel(0, 0);
        Rect content = new Rect(bitmap.getWidth(), bitmap.getHeight(), 0, 0);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(border)) + Math.abs(Color.green(p) - Color.green(border))
                        + Math.abs(Color.blue(p) - Color.blue(border)) > 48) content.union(x, y, x + 1, y + 1);
            }
        }
        return content.isEmpty() ? new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()) : content;
    }
}
