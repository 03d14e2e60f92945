package musicplayer;

import com.quanevan.common.UI.base.IBaseView;

import playerview.PlayerViewInterface;

/** The music player page as its presenter (MusicPlayerPresenter) drives it and its playlist panel asks it. */
public interface IMusicPlayerView extends IBaseView, PlayerViewInterface {
    void refreshPlayerView();

    /** The playlist's current item changed or plays again: play it from its start (replay: the same one). */
    void refreshPlaylist(boolean replay);

    void setPlayingItem(int index);

    /** A second of the listening time limit went by. */
    void onTimerTick();

    void onPaused();

    void onServiceStop();

    /** The item played to its end (the playlist has moved on and plays its current item). */
    void onPlayCompleted();

    /** Plays the playlist's current item from where it is. */
    void playCurrentItem();

    /** Where the item plays; seekable: the bar may be dragged. */
    void updateProgress(boolean playing, int position, boolean seekable);

    /** The time left of the listening time limit (milliseconds). */
    void updateRemainTime(int left);

    /** The listening time limit ran out and playback stopped. */
    void onTimeLimitReached();

    void onLoading();

    void onPlayFailed();

    void loadCurrentItem(boolean isItemChanged);

    void stopAudioService();

    void saveLastMusic(String key, String userId, String json);
}
