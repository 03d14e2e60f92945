package scale;

import android.view.View;

/** Draws a view larger or smaller than it lays out. */
public final class ScaleUtils {
    private ScaleUtils() {
    }

    public static void scale(View view, float scaleX, float scaleY) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }
}
