package player.control;

/** Told by a playback controller how its items play (by index). */
public interface PlaybackCallback {
    void onItemStarted(int index);

    void onItemPlaying(int index);

    void onItemFinished(int index);

    void onItemInterrupted(int index);

    void onStopped();
}
