package db;

import android.view.View;

import com.quanevan.common.UI.activity.ActivityEvent;
import com.quanevan.common.UI.activity.ActivityHost;

import selector.SelectorCallback;

/**
 * What the video selector does for the selector screen: its scan, its recording, its cells. The
 * screen asks in the selector's terms (loadImages, captureImage ...), which this turns into the
 * video ones.
 */
public interface MediaSelectListener extends SelectorCallback {
    void loadVideos();

    void onRecordVideo();

    /** A video cell was shown or tapped; a cell whose view carries a {@link VideoItemTag} is fetched for preview. */
    void onItemClick(int position, String path, View contentView);

    /** The album's content changed (a video was picked); the picker ends with its selection. */
    void onAlbumChanged(ActivityEvent event, String path);

    @Override
    default void loadImages() {
        loadVideos();
    }

    @Override
    default void captureImage() {
        onRecordVideo();
    }

    /** Shows the video's first frame in the cell. */
    @Override
    default void bindImageView(int position, String path, View cell) {
        if (cell.getTag() instanceof selector.ItemHolder) {
            selector.ItemHolder holder = (selector.ItemHolder) cell.getTag();
            holder.image.setTag(new VideoItemTag(path));
            com.quanevan.tyty.common.app.AppConfig.imageLoader.display(path, holder.image);
            onItemClick(position, path, holder.image);
        }
    }

    @Override
    default void onImageChosen(ActivityHost host, String path) {
        onAlbumChanged(ActivityEvent.SELECTED, path);
    }
}
