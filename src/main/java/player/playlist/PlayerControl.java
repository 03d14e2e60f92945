package player.playlist;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/**
 * A transport subset of a player: pause, stop, seek, duration and status, without play.
 */
public interface PlayerControl {

    void pause();

    void stop();

    void seekTo(int i);

    int getDuration();

    ePlayerStatus getStatus();

    /** The playlist index of the item that plays. */
    int getPlayingIndex();

    /** Plays the playlist's item at the index. */
    void play(int index);
}
