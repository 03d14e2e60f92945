package player.control;

/** A playback callback that is also told when one part of an item of several parts finishes. */
public interface PartPlaybackCallback extends PlaybackCallback {
    void onPartFinished(int index);
}
