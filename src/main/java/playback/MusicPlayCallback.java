package playback;

/** What a player panel asks of whoever plays: its buttons, and what it shows. */
public interface MusicPlayCallback {
    void onNext();

    void onPlayPause();

    void onPrevious();

    /** The panel lays out with its controls hidden. */
    void onPanelHidden();

    /** The panel has no lesson to show. */
    void onEmptyPlaylist();
}
