package view;

/** The music player screen as its presenter drives it. */
public interface MusicPlayerView {
    void refreshPlayerView();

    void refreshPlaylist(boolean scroll);

    void setPlayingItem(int index);

    void onTimerTick();

    void onPlayPaused();

    void onPlayStopped();

    void onPlayCompleted();

    /** Where the item plays (milliseconds); seekable: the bar may be dragged. */
    void updateProgress(boolean playing, int position, boolean seekable);

    /** The time left of the listening time limit (milliseconds). */
    void updateTimerLeft(int left);

    void saveCache(String key, String userId, String json);
}
