package musicplayer;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayViewNew;

import language.LanguageMarker;
import player.playlist.PlayerControl;
import player.playlist.PlaylistController;
import playerview.PlayerViewInterface;

/** A playlist panel of the music player page (the old single list, or the new music/playlists panel). */
public interface IPlaylistView {
    void setActivity(BaseActivity activity);

    void setViewsMarkChangeSkin(LanguageMarker marker);

    void setMusicPlayerView(MusicPlayViewNew view);

    void setPlaylist(PlaylistController playlist);

    void setPlayer(PlayerControl player);

    void setPlayerViewInterface(PlayerViewInterface playerViewInterface);

    void setPlayingItem(int index);

    /** Shows again which row plays. */
    void refresh();

    /** Writes its texts again in the app's language. */
    void refreshLanguage();

    void release();
}
