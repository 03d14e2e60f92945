/*
 * Holds static fallbacks that a PlayerCallback can call for errors, events and readiness. Each
 * only writes a log line tagged "Player": a warning for an error, a debug line otherwise.
 */
package mediaplayer;

import android.util.Log;

import player.core.PlayerEvent;

/** What a player callback does unless it does otherwise: it logs. */
public final class PlayerCallbackDefaults {
    private PlayerCallbackDefaults() {
    }

    public static void onError(PlayerCallback callback, int what, int extra) {
        Log.w("Player", "cannot play (" + what + ", " + extra + ") for " + callback);
    }

    public static void dispatchEvent(PlayerCallback callback, PlayerEvent event) {
        Log.d("Player", "event " + event + " for " + callback);
    }

    public static void notifyReady(PlayerCallback callback) {
        Log.d("Player", "ready for " + callback);
    }
}
