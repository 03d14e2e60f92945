package listener;

/** Told by the player panel when playback starts and pauses, so the page turns its cover or stops it. */
public interface PlayerHolderListener {
    void startCoverAnimation();

    void stopCoverAnimation();
}
