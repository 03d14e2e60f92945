package player.control;

import android.util.Log;

import control.PlaybackControl;

/** What a playback control does unless it does otherwise. */
public final class PlaybackControlDefaults {
    private PlaybackControlDefaults() {
    }

    /** Its player was released: it stops what it plays. */
    public static void onReleased(PlaybackControl control) {
        Log.d("Playback", "released: " + control);
        control.stop();
    }
}
