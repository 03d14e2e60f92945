/*
 * Callbacks for playback changes: prepared, started, paused, stopped, completed, buffering, and
 * lessons reloaded.
 */
package player.playlist;

public interface PlaylistListener {

    void onPrepared();

    /** The playlist's lessons loaded again. */
    void onMusicRefresh();

    void onStarted();

    void onPaused();

    void onStopped();

    void onCompleted();

    void onBuffering();

}
