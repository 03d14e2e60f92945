package imageloader;

import android.graphics.Bitmap;

/** Receives a loaded picture. */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
