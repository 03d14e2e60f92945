package com.quanevan.tyty.common.app;

/**
 * The app-wide playback: the player that plays now registers how to stop it, and screens that
 * leave or switch content stop it.
 */
public class AppPlayer {
    private Runnable current;

    /** Called by a player when it starts playing. */
    public void setCurrent(Runnable stop) {
        current = stop;
    }

    public void stop() {
        Runnable stop = current;
        current = null;
        if (stop != null) stop.run();
    }
}
