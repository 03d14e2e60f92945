/*
 * Declares what a playlist offers: its title, id and description, the current, next and previous
 * items and the current index, adding, removing, reordering and sharing items, repeat and shuffle,
 * and fetching, creating and deleting playlists. Many list-editing and loading calls take a
 * FinishCallback, and the fetch calls take a Callback with the loaded value. Two default methods,
 * addShare and addShares, forward to shareItem and sharePlaylist with the arguments reordered, so
 * an implementation needs only those two for both forms.
 */
package player.playlist;

import android.content.Context;

import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import callback.Callback;
import callback.FinishCallback;

import java.util.List;

/**
 * 功能：定义播放列表的基本操作方法
 */

public interface PlaylistController {
    String getTitle();

    void setTitle(String title);

    void setPlaylistId(String id);

    String getPlaylistId();

    String getDescription();

    MusicPlaylistItem getCurrentMusicItem();

    PlaylistItem getPlayingItem();

    PlaylistItem getNextItem();

    PlaylistItem getPreviousItem();

    int getCurrentIndex();

    void setCurrentIndex(int currentIndex);

    List<MusicPlaylistItem> getMusicItems();

    List<PlaylistItem> getItems();

    int getItemCount();

    boolean hasMoreItems();

    boolean hasNext();

    void setListener(PlaylistListener listener);

    void refresh();

    void shareItem(Context context, SShare sShare, FinishCallback finishCallback);

    void addItem(PlaylistItem playlistItem);

    void playItem(PlaylistItem playlistItem);

    void sharePlaylist(Context context,List<SShare> sShares);

    void next();

    void removeItem(int index);

    boolean isDownloaded();

    void addMusicItem(MusicPlaylistItem music);

    void addMusicItems(List<MusicPlaylistItem> musics, FinishCallback finishCallback);

    /**
     * deleteMusicItem is overloaded: this form takes one MusicPlaylistItem, the other form a list
     * of PlaylistItem, and the argument type picks the method.
     */
    void deleteMusicItem(MusicPlaylistItem music, FinishCallback finishCallback);

    void loadMusicItem(MusicPlaylistItem music, FinishCallback finishCallback);

    boolean setRepeat(boolean repeat);

    void setShuffle(boolean shuffle);

    void fetchPlaylists(Callback<List<MusicPlaylistItem>> callback);

    void fetchPlaylistItem(Callback<PlaylistItem> callback);

    void createPlaylist(List<SSimpleLesson> sSimpleLessonList, String title, String description, Context context, boolean fromAlbum);

    /**
     * saveOrder is overloaded as well: this form takes both lists and a FinishCallback, the other
     * form a single renamed MusicPlaylistItem and no callback.
     */
    void saveOrder(List<MusicPlaylistItem> musicPlaylistItems, List<PlaylistItem> playlistItems, FinishCallback finishCallback);

    void addItems(List<PlaylistItem> items, FinishCallback finishCallback);

    /** Takes these lessons out of this playlist. */
    void deleteMusicItem(List<PlaylistItem> items, FinishCallback finishCallback);

    /** Deletes these playlists. */
    void deleteMusicItems(List<MusicPlaylistItem> playlists, FinishCallback finishCallback);

    /** Stores the playlist's new name. */
    void saveOrder(MusicPlaylistItem renamed);

    /** Adds the lessons to each of the playlists. */
    void addMusicsToPlaylists(List<MusicPlaylistItem> playlists, List<PlaylistItem> items, FinishCallback finishCallback);

    /** Takes every lesson out of this playlist. */
    void clearItems();

    /** The same as shareItem. */
    default void addShare(SShare share, Context context, FinishCallback finishCallback) {
        // The Context and SShare change places here to match shareItem's parameter order; the
        // callback is passed on unchanged.
        shareItem(context, share, finishCallback);
    }

    /** The same as sharePlaylist. */
    default void addShares(List<SShare> shares, Context context) {
        sharePlaylist(context, shares);
    }
}
