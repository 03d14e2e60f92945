package playlist;

import java.util.List;

/** The items a playback controller plays, by index. */
public class Playlist {
    private final List<PlaylistItem> items;

    public Playlist(List<PlaylistItem> items) {
        this.items = items;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    /** The item at the index, or null out of range. */
    public PlaylistItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
