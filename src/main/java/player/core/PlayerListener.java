package player.core;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/** Told by a player how its playback goes. */
public interface PlayerListener {
    /** Playback of the source finished: the listener moves on; the source to play next, or null. */
    String getSource();

    void onReady();

    void onProgress(int position, ePlayerStatus status, ProgressSource source);

    void onEventReceived(PlayerEvent event);

    void onPlayComplete();

    /** The source cannot be played (type: what failed; code: the player's code). */
    default void onError(int type, int code) {
        PlayerUtils.reportError(this, type, code);
    }
}
