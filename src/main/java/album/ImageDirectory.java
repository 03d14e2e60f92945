package album;

import java.util.ArrayList;
import java.util.List;

/** A folder of the device's media: its path, cover, count of files and the media found in it. */
public class ImageDirectory {
    private String path;
    private String cover;
    private int count;
    public final List<String> images = new ArrayList<>();
    /** The same list as images. */
    public final List<String> paths = images;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
