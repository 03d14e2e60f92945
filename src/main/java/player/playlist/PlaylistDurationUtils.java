package player.playlist;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

/** The length of a playlist's lesson. */
public final class PlaylistDurationUtils {
    private PlaylistDurationUtils() {
    }

    /**
     * A lesson of several audio clips: the sum of their lengths in seconds ("125.7"). Any other:
     * the length as the lesson gives it ("" when none).
     */
    public static String getDuration(PlaylistItem item) {
        if (item.audioPathList == null || item.audioPathList.isEmpty()) {
            return item.duration == null ? "" : item.duration;
        }
        float seconds = 0;
        for (AgcAudioItem audio : item.audioPathList) {
            seconds += audio.duration;
        }
        return String.valueOf(seconds);
    }
}
