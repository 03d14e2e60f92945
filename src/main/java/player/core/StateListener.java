package player.core;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/** Told by a player of several tracks where it stands over all of them. */
public interface StateListener {
    /**
     * state: the track playing; position: the time played over all tracks; total: their length;
     * lastChunk: the track is the last.
     */
    void onStateChanged(int state, int position, int total, ePlayerStatus status, boolean lastChunk);
}
