package com.quanevan.tyty.inst.app;

/**
 * The app's music part as the player's panels reach it: the add-music action, which the screen
 * that picks music to add (the media selection) registers while it can open.
 */
public final class MusicHelper {
    public static final MusicHelper app = new MusicHelper();

    public final MusicManager musicManager = new MusicManager();

    private MusicHelper() {
    }

    public static final class MusicManager {
        private Runnable addMusicAction;

        /** Set by the screen that opens the music picker; null: none can open. */
        public void setAddMusicAction(Runnable action) {
            addMusicAction = action;
        }

        /** Opens the picker of music to add to the playlist, where one is registered. */
        public void addMusic() {
            if (addMusicAction != null) {
                addMusicAction.run();
            }
        }
    }
}
