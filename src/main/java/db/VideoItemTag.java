package db;

/** Marks a view that shows a device video, with the video's path. */
public class VideoItemTag {
    public final String path;

    public VideoItemTag(String path) {
        this.path = path;
    }
}
