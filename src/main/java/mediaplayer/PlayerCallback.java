/*
 * Lets a player report its status, progress, buffering, volume, errors and events to a listener.
 */
package mediaplayer;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

import player.core.PlayerEvent;

/** Told by a player (of id) how it plays. */
public interface PlayerCallback {
    /**
     * id names the player; info carries its position in milliseconds.
     */
    void onStatusChanged(int id, ePlayerStatus status, PlayerStatusInfo info);

    void onPlayerUpdate(PlayerObserver updateArgs);

    void onError(int what, int extra);

    void onBuffer(int percent);

    void onProgress(int currentTime);

    void onVolume(int volume);

    void dispatchEvent(PlayerEvent event);

    void notifyReady();

    void notifyPaused();
}
