package player.core;

import android.util.Log;

/** What players and their listeners do unless they do otherwise. */
public final class PlayerUtils {
    /** What a failed source's type reads as in the log. */
    public static final int ERROR_OPEN = 1;
    public static final int ERROR_PLAY = 2;

    private PlayerUtils() {
    }

    public static void attachHost(Player player, PlayerHost host) {
        host.attachPlayer(player);
    }

    /** An event no one acts on goes to the log. */
    public static void onPlayerEvent(PlayerListener listener, PlayerEvent event) {
        Log.d("Player", "event " + event + " for " + listener);
    }

    public static void reportError(PlayerListener listener, int type, int code) {
        Log.w("Player", "cannot play (" + (type == ERROR_OPEN ? "open" : "play") + ", code " + code + ") for " + listener);
    }
}
