package player;

/** Told by the video player how playback goes; each hook does nothing unless overridden. */
public class PlaybackListener {
    /** The video played to its end. */
    public void onCompletion() {
    }
}
