package player;

/** Listens to a player's playback; each member is optional. */
public interface PlayerListener {
    default void onBuffer(int percent) {
    }

    default void onPause() {
    }

    default void onProgress(int position) {
    }

    /** A piece (the sentence at this row of its page) starts. */
    default void onPlayStart(int index) {
    }

    default void onPlayStop(int index) {
    }

    default void onComplete() {
    }
}
