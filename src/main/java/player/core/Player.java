package player.core;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

/** Plays one source (or a list of them): positions in milliseconds. */
public interface Player {
    void play();

    void pause();

    void stop();

    void release();

    /** Moves to the position without telling listeners. */
    void seekTo(int position);

    /** Moves to the position as the user asked. */
    void seek(int position);

    int getCurrentTime();

    ePlayerStatus getStatus();

    boolean isComplete();

    /** The speed of the source (all sources when null). */
    void setSpeed(float speed, String source);

    default void attach(PlayerHost host) {
        PlayerUtils.attachHost(this, host);
    }
}
