package playlist;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.provider.table.ePlayListAudioType;

import java.io.File;
import java.util.Collections;

/** Adds lessons to the user's playlist of all music, with their audio kept on the device. */
public class PlaylistEditor {
    private final BaseActivity activity;
    private final boolean supportPlaylist;

    /** supportPlaylist: the institution has playlists (else nothing is added). */
    public PlaylistEditor(BaseActivity activity, boolean supportPlaylist) {
        this.activity = activity;
        this.supportPlaylist = supportPlaylist;
    }

    /** Where the audio of the lesson (or music) is kept for the playlist. */
    public static String getLocalAudioPath(String id, ePlayListAudioType type) {
        return new File(new File(AppConfig.appContext.getFilesDir(), "playlist"), type + "_" + id).getPath();
    }

    /** Adds the lesson, its audio at localPath, after the last of the user's playlist of all music (or the first playlist). */
    public void addLesson(String userId, String lessonId, String contentId, String title, String coverUrl, String localPath,
                          String itemId, String bookTitle, eContentType contentType) {
        if (!supportPlaylist) return;
        PlaylistItem item = new PlaylistItem();
        item.lessonId = lessonId;
        item.contentId = contentId;
        item.lessonTitle = title;
        item.coverUrl = coverUrl;
        item.audioPath = localPath;
        item.bookTitle = bookTitle;
        item.contentType = contentType;
        item.isOldData = true;
        CommonServices.social.getPlaylists((response, e) -> {
            if (!ResponseChecker.check(activity, response, e, title) || response.playlists.isEmpty()) return;
            MusicPlaylistItem target = response.playlists.get(0);
            for (MusicPlaylistItem playlist : response.playlists) {
                if (playlist.hasAll) target = playlist;
            }
            CommonServices.social.addPlaylistItems(target.musicPlaylistId, Collections.singletonList(item), (added, error) -> ResponseChecker.check(activity, added, error, title));
        });
    }
}
