package listener;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import callback.Callback;

/** What the new player panel (MusicPlayViewNew) asks of the page that plays: its buttons, and the lengths it shows. */
public interface PlayerViewCallback {
    void playNext();

    void playPrevious();

    void onPlayPauseClick();

    /** The panel has nothing to play: show it paused. */
    void onPauseRequested();

    /** The panel lays out with its controls still hidden. */
    void refreshLayout();

    /** The length of the item's audio (in the panel's progress unit), handed on on the main thread. */
    void fetchDuration(PlaylistItem item, Callback<Integer> callback);
}
