package playlist;

import android.text.TextUtils;

import java.util.List;

/** One item of a playback list: its audio, in parts (a source each, empty where a part has none). */
public class PlaylistItem {
    private final List<String> sources;

    public PlaylistItem(List<String> sources) {
        this.sources = sources;
    }

    public int getPartCount() {
        return sources.size();
    }

    public String getSource(int part) {
        return sources.get(part);
    }

    /** Whether the part exists and has audio. */
    public boolean isPlayable(int part) {
        return part >= 0 && part < sources.size() && !TextUtils.isEmpty(sources.get(part));
    }

    public boolean hasAudio() {
        for (int part = 0; part < sources.size(); part++) if (isPlayable(part)) return true;
        return false;
    }
}
