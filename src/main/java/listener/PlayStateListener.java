package listener;

/** Told whether playback runs. */
public interface PlayStateListener {
    void onPlayStateChanged(boolean isPlaying);
}
