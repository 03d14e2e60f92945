package playerview;

/** The player page as its playlist panel asks it: toggle the playing row, and the playlist switched. */
public interface PlayerViewInterface {
    void togglePlay();

    void onPlaylistSwitched();
}
