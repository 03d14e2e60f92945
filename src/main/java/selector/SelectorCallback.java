package selector;

import android.view.View;

import com.quanevan.common.UI.activity.ActivityHost;

/** What a media selector screen asks of the kind of media it picks (images, videos). */
public interface SelectorCallback {
    /** Scans the device for the media and then builds the grid. */
    void loadImages();

    /** Takes a new one with the camera. */
    void captureImage();

    /** Shows the media at the path in the grid cell. */
    void bindImageView(int position, String path, View cell);

    /** One media picked in single mode (it is already in the selection). */
    void onImageChosen(ActivityHost host, String path);

    void updateSelectedCount(int count);
}
