package player.playlist;

import android.content.Context;

import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import callback.Callback;
import callback.FinishCallback;

/**
 * A playlist of the user's, kept on the server: its lessons in order, the current one (the one a
 * player plays next), the one playing, and the play mode: "tabulation" plays the list on and from
 * the start again after the last; any other ("single") plays the ended lesson again. It also keeps
 * the list of the user's playlists, and switches between them.
 */
public class MusicPlaylist implements PlaylistController {
    public static final String LIST_MODE = "tabulation";

    private MusicPlaylistItem playlist;
    private List<MusicPlaylistItem> playlists = new ArrayList<>();
    private List<PlaylistItem> items = new ArrayList<>();
    private int currentIndex;
    private PlaylistItem playingItem;
    private String playMode = LIST_MODE;
    private boolean shuffle;
    private boolean loaded;
    private PlaylistListener listener;
    private final Random random = new Random();

    /** Of that playlist (null: none yet; load one with loadMusicItem). */
    public MusicPlaylist(MusicPlaylistItem playlist) {
        this.playlist = playlist;
    }

    @Override
    public String getTitle() {
        return playlist.musicPlaylistName;
    }

    @Override
    public void setTitle(String title) {
        playlist.musicPlaylistName = title;
    }

    /** Sets the play mode. */
    @Override
    public void setPlaylistId(String mode) {
        playMode = mode;
    }

    @Override
    public String getPlaylistId() {
        return playMode;
    }

    @Override
    public String getDescription() {
        return playlist.description;
    }

    @Override
    public MusicPlaylistItem getCurrentMusicItem() {
        return playlist;
    }

    @Override
    public PlaylistItem getPlayingItem() {
        return playingItem;
    }

    /** The current lesson: the one to play. */
    @Override
    public PlaylistItem getNextItem() {
        return currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /** The lesson before the current one (the last before the first). */
    @Override
    public PlaylistItem getPreviousItem() {
        return items.isEmpty() ? null : items.get((currentIndex + items.size() - 1) % items.size());
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void setCurrentIndex(int currentIndex) {
        if (currentIndex >= 0 && currentIndex < items.size()) this.currentIndex = currentIndex;
    }

    @Override
    public List<MusicPlaylistItem> getMusicItems() {
        return playlists;
    }

    @Override
    public List<PlaylistItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean hasMoreItems() {
        return items.size() > 1;
    }

    @Override
    public boolean hasNext() {
        return currentIndex + 1 < items.size();
    }

    /** Told (onPrepared) when the lessons have loaded. */
    @Override
    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    @Override
    public void refresh() {
        reload(null);
    }

    /** Adds the shared work to the playlist. */
    @Override
    public void shareItem(Context context, SShare sShare, FinishCallback finishCallback) {
        addItems(Collections.singletonList(fromShare(sShare)), finishCallback);
    }

    /** Adds the lesson; none (null) adds nothing, and the playlist stays as it is. */
    @Override
    public void addItem(PlaylistItem playlistItem) {
        if (playlistItem == null) return;
        addItems(Collections.singletonList(playlistItem), null);
    }

    /** Makes the lesson the current one and the one playing, in the playlist's play mode. */
    @Override
    public void playItem(PlaylistItem playlistItem) {
        setCurrentIndex(items.indexOf(playlistItem));
        playingItem = playlistItem;
        playlistItem.playModeType = playMode;
    }

    @Override
    public void sharePlaylist(Context context, List<SShare> sShares) {
        List<PlaylistItem> added = new ArrayList<>();
        for (SShare share : sShares) added.add(fromShare(share));
        addItems(added, null);
    }

    /** Moves on to the next lesson (the first after the last). */
    @Override
    public void next() {
        moveOn();
    }

    /** Takes the lesson out of the playlist; the current one stays current (taken out, the one after it, or before it at the end). */
    @Override
    public void removeItem(int index) {
        PlaylistItem removed = items.remove(index);
        if (index < currentIndex || currentIndex >= items.size()) currentIndex = Math.max(0, currentIndex - 1);
        CommonServices.social.removePlaylistItem(removed.itemId, (response, e) -> ResponseChecker.check(response, e, ""));
    }

    /** Whether the lessons have loaded from the server. */
    @Override
    public boolean isDownloaded() {
        return loaded;
    }

    /** Switches to that playlist. */
    @Override
    public void addMusicItem(MusicPlaylistItem music) {
        loadMusicItem(music, null);
    }

    /** Makes these (empty) playlists, one after another. */
    @Override
    public void addMusicItems(List<MusicPlaylistItem> musics, FinishCallback finishCallback) {
        if (musics.isEmpty()) {
            fetchPlaylists(all -> {
                if (listener != null) listener.onPrepared();
                finish(finishCallback, true);
            });
            return;
        }
        MusicPlaylistItem first = musics.get(0);
        CommonServices.social.createPlaylist(first.musicPlaylistName, first.description, new ArrayList<>(), (response, e) -> {
            if (ResponseChecker.check(response, e, first.musicPlaylistName)) {
                addMusicItems(musics.subList(1, musics.size()), finishCallback);
            } else {
                finish(finishCallback, false);
            }
        });
    }

    @Override
    public void deleteMusicItem(MusicPlaylistItem music, FinishCallback finishCallback) {
        CommonServices.social.deletePlaylist(music.musicPlaylistId, (response, e) -> {
            boolean ok = ResponseChecker.check(response, e, music.musicPlaylistName);
            if (ok) playlists.remove(music);
            finish(finishCallback, ok);
        });
    }

    /** Switches to that playlist and loads its lessons. */
    @Override
    public void loadMusicItem(MusicPlaylistItem music, FinishCallback finishCallback) {
        playlist = music;
        items = new ArrayList<>();
        loaded = false;
        reload(finishCallback);
    }

    /**
     * After a lesson: with repeat (the user asks for the next one) or in list mode it moves on;
     * else (single mode, the lesson ended) the lesson stays, to play again. True when it moved.
     */
    @Override
    public boolean setRepeat(boolean repeat) {
        if (!repeat && !LIST_MODE.equals(playMode)) return false;
        return moveOn();
    }

    /** With shuffle, moving on picks another lesson at random. */
    @Override
    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /** Loads the user's playlists; a failure hands on the list as it was. */
    @Override
    public void fetchPlaylists(Callback<List<MusicPlaylistItem>> callback) {
        CommonServices.social.getPlaylists((response, e) -> {
            if (ResponseChecker.check(response, e, "")) playlists = response.playlists;
            callback.onResult(playlists);
        });
    }

    /** Hands on the current lesson, loading the lessons first if they have not loaded. */
    @Override
    public void fetchPlaylistItem(Callback<PlaylistItem> callback) {
        if (loaded) {
            callback.onResult(getNextItem());
        } else {
            reload(ok -> callback.onResult(getNextItem()));
        }
    }

    /**
     * Makes a playlist of the lessons under the title and switches to it. Lessons of an album
     * (fromAlbum) carry the title as their book's.
     */
    @Override
    public void createPlaylist(List<SSimpleLesson> sSimpleLessonList, String title, String description, Context context, boolean fromAlbum) {
        List<PlaylistItem> lessons = new ArrayList<>();
        for (SSimpleLesson lesson : sSimpleLessonList) {
            PlaylistItem item = new PlaylistItem();
            item.lessonId = lesson.lessonId;
            item.lessonTitle = lesson.title;
            item.coverUrl = lesson.snapshotUrl;
            item.audioPath = lesson.audioUrl;
            item.bookTitle = fromAlbum ? title : null;
            item.isOldData = true;
            lessons.add(item);
        }
        CommonServices.social.createPlaylist(title, description, lessons, (response, e) -> {
            if (ResponseChecker.check(context, response, e, title)) loadMusicItem(response.playlist, null);
        });
    }

    /** Stores the order of the playlists and of the lessons, and keeps it here; the current lesson stays current. */
    @Override
    public void saveOrder(List<MusicPlaylistItem> musicPlaylistItems, List<PlaylistItem> playlistItems, FinishCallback finishCallback) {
        List<String> playlistIds = new ArrayList<>(), itemIds = new ArrayList<>();
        for (MusicPlaylistItem each : musicPlaylistItems) playlistIds.add(each.musicPlaylistId);
        for (PlaylistItem each : playlistItems) itemIds.add(each.itemId);
        CommonServices.social.savePlaylistOrder(playlistIds, itemIds, (response, e) -> {
            boolean ok = ResponseChecker.check(response, e, "");
            if (ok) {
                PlaylistItem current = getNextItem();
                playlists = new ArrayList<>(musicPlaylistItems);
                items = new ArrayList<>(playlistItems);
                currentIndex = Math.max(0, items.indexOf(current));
            }
            finish(finishCallback, ok);
        });
    }

    /** Adds the lessons after the last, then loads the playlist again. */
    @Override
    public void addItems(List<PlaylistItem> items, FinishCallback finishCallback) {
        CommonServices.social.addPlaylistItems(playlist.musicPlaylistId, items, (response, e) -> {
            if (ResponseChecker.check(response, e, "")) {
                reload(finishCallback);
            } else {
                finish(finishCallback, false);
            }
        });
    }

    /** Takes the lessons out one after another, then loads the playlist again. */
    @Override
    public void deleteMusicItem(List<PlaylistItem> items, FinishCallback finishCallback) {
        if (items.isEmpty()) {
            reload(finishCallback);
            return;
        }
        CommonServices.social.removePlaylistItem(items.get(0).itemId, (response, e) -> {
            if (ResponseChecker.check(response, e, "")) {
                deleteMusicItem(items.subList(1, items.size()), finishCallback);
            } else {
                finish(finishCallback, false);
            }
        });
    }

    /** Deletes the playlists one after another, then loads the list of playlists again. */
    @Override
    public void deleteMusicItems(List<MusicPlaylistItem> playlists, FinishCallback finishCallback) {
        if (playlists.isEmpty()) {
            fetchPlaylists(all -> {
                if (listener != null) listener.onPrepared();
                finish(finishCallback, true);
            });
            return;
        }
        deleteMusicItem(playlists.get(0), ok -> {
            if (ok) {
                deleteMusicItems(playlists.subList(1, playlists.size()), finishCallback);
            } else {
                finish(finishCallback, false);
            }
        });
    }

    @Override
    public void saveOrder(MusicPlaylistItem renamed) {
        CommonServices.social.renamePlaylist(renamed.musicPlaylistId, renamed.musicPlaylistName, (response, e) -> ResponseChecker.check(response, e, renamed.musicPlaylistName));
    }

    /** Adds the lessons to the playlists one after another; the playlist shown loads again if it is one of them. */
    @Override
    public void addMusicsToPlaylists(List<MusicPlaylistItem> targets, List<PlaylistItem> items, FinishCallback finishCallback) {
        if (targets.isEmpty()) {
            finish(finishCallback, true);
            return;
        }
        MusicPlaylistItem target = targets.get(0);
        CommonServices.social.addPlaylistItems(target.musicPlaylistId, items, (response, e) -> {
            if (!ResponseChecker.check(response, e, target.musicPlaylistName)) {
                finish(finishCallback, false);
            } else if (playlist != null && target.musicPlaylistId.equals(playlist.musicPlaylistId)) {
                reload(ok -> addMusicsToPlaylists(targets.subList(1, targets.size()), items, finishCallback));
            } else {
                addMusicsToPlaylists(targets.subList(1, targets.size()), items, finishCallback);
            }
        });
    }

    @Override
    public void clearItems() {
        deleteMusicItem(new ArrayList<>(items), null);
    }

    private boolean moveOn() {
        if (items.size() < 2) return false;
        int next = (currentIndex + 1) % items.size();
        if (shuffle) next = (currentIndex + 1 + random.nextInt(items.size() - 1)) % items.size();
        currentIndex = next;
        return true;
    }

    /** Loads the lessons again; the current lesson stays current where it still is in the list. */
    private void reload(FinishCallback finishCallback) {
        MusicPlaylistItem requested = playlist;
        CommonServices.social.getPlaylistItems(requested.musicPlaylistId, (response, e) -> {
            boolean ok = requested == playlist && ResponseChecker.check(response, e, requested.musicPlaylistName);
            if (ok) {
                String currentId = getNextItem() == null ? null : getNextItem().itemId;
                items = response.items;
                currentIndex = 0;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).itemId != null && items.get(i).itemId.equals(currentId)) currentIndex = i;
                }
                loaded = true;
                if (listener != null) {
                    listener.onMusicRefresh();
                    listener.onPrepared();
                }
            }
            finish(finishCallback, ok);
        });
    }

    private static PlaylistItem fromShare(SShare share) {
        PlaylistItem item = new PlaylistItem();
        item.contentId = share.shareId;
        item.lessonTitle = share.title;
        item.coverUrl = share.snapshotUrl;
        item.isOldData = true;
        return item;
    }

    private static void finish(FinishCallback callback, boolean success) {
        if (callback != null) callback.onFinish(success);
    }
}
