/*
 * Plays one audio source through the platform media player, opened and prepared on the first play
 * or seek. While the status is Playing, a tick posted on the main looper reports position and
 * status to the listener every interval (TICK, 100 ms, unless the callback constructor sets
 * another). Pause and stop share one halt path. Completion reports, then calls getSource and then
 * onPlayComplete. The callback constructor wraps a PlayerCallback so that progress reports become
 * status-change notices.
 */
package player.core;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

import java.io.IOException;

import mediaplayer.PlayerCallback;
import mediaplayer.PlayerStatusInfo;

/**
 * Plays one audio file or address on the device's media player, opened at the first play, and
 * tells its listener the progress every tick while it plays. Stop halts it where it is.
 */
public class SingleMediaPlayer implements Player, ProgressSource {
    static final int TICK = 100;

    private final String source;
    private final int streamType;
    /**
     * Bound to the main looper, so tick reports always reach the listener on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private PlayerListener listener;
    private MediaPlayer media;
    private float speed;
    private float pitch = 1f;
    private int interval = TICK;
    private boolean muted;
    private boolean complete;
    /**
     * A position asked for before the media exists: getCurrentTime returns it, and open seeks to
     * it once prepared.
     */
    private int startAt;
    private ePlayerStatus status = ePlayerStatus.Stop;

    public SingleMediaPlayer(String source, PlayerListener listener, int streamType, float speed) {
        this.source = source;
        this.listener = listener;
        this.streamType = streamType;
        this.speed = speed;
    }

    /** A player that tells a playback callback: each status it comes to, and its progress every interval milliseconds. */
    public SingleMediaPlayer(String source, PlayerCallback callback, int interval) {
        this(source, new CallbackListener(callback), 0, 1f);
        this.interval = interval;
    }

    /** Opens the source; false (the listener told) when it cannot be. */
    private boolean open() {
        // Opened once; later plays reuse the prepared media, and a failed open leaves media null
        // so the next play tries again.
        if (media != null) return true;
        MediaPlayer opened = new MediaPlayer();
        try {
            opened.setDataSource(source);
            opened.prepare();
        } catch (IOException | RuntimeException e) {
            // The unprepared player is released, and the listener hears ERROR_OPEN with the
            // platform's unknown-error code.
            opened.release();
            if (listener != null) listener.onError(PlayerUtils.ERROR_OPEN, MediaPlayer.MEDIA_ERROR_UNKNOWN);
            return false;
        }
        opened.setOnCompletionListener(done -> completed());
        if (startAt > 0) opened.seekTo(startAt);
        media = opened;
        // Applies a mute chosen before the media existed.
        setMuted(muted);
        if (listener != null) listener.onReady();
        return true;
    }

    @Override
    public void play() {
        if (!open()) return;
        // A play after the end starts from 0; a seek after the end clears complete, so play
        // continues from the seek point.
        if (complete) media.seekTo(0);
        complete = false;
        media.start();
        status = ePlayerStatus.Playing;
        // Speed only reaches the media while Playing, so a speed set while paused or before
        // opening takes effect here.
        setSpeed(speed, null);
        // Removing first keeps a second play from starting a second tick chain.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    public void pause() {
        halt(ePlayerStatus.Pause);
    }

    @Override
    public void stop() {
        halt(ePlayerStatus.Stop);
    }

    private void halt(ePlayerStatus to) {
        if (media != null && media.isPlaying()) media.pause();
        handler.removeCallbacks(tick);
        // Only a change is reported: pausing twice tells the listener once, and stopping after a
        // pause tells it again.
        if (status != to) {
            status = to;
            report();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(tick);
        // Dropping the listener means a later tick or completion reaches no one.
        listener = null;
        if (media != null) media.release();
        media = null;
        status = ePlayerStatus.Stop;
    }

    @Override
    public void seekTo(int position) {
        complete = false;
        if (media == null) {
            startAt = position;
        } else {
            media.seekTo(position);
        }
    }

    @Override
    public void seek(int position) {
        seekTo(position);
        report();
    }

    @Override
    public int getCurrentTime() {
        return media == null ? startAt : media.getCurrentPosition();
    }

    /** The length of the source in milliseconds (0 until it is opened). */
    public int getDuration() {
        return media == null ? 0 : media.getDuration();
    }

    @Override
    public ePlayerStatus getStatus() {
        return status;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public void setSpeed(float speed, String source) {
        this.speed = speed;
        if (status == ePlayerStatus.Playing) media.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(pitch));
    }

    public float getPitch() {
        return pitch;
    }

    public void setSpeed(float speed, float pitch) {
        this.pitch = pitch;
        setSpeed(speed, null);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (media != null) media.setVolume(muted ? 0 : 1, muted ? 0 : 1);
    }

    private void report() {
        if (listener != null) listener.onProgress(getCurrentTime(), status, this);
    }

    private void tick() {
        report();
        // The chain ends once status leaves Playing; halt and completed also remove any pending
        // tick.
        if (status == ePlayerStatus.Playing) handler.postDelayed(tick, interval);
    }

    /** Played to the end: the listener moves on, and is told it is complete. */
    private void completed() {
        handler.removeCallbacks(tick);
        status = ePlayerStatus.Stop;
        complete = true;
        report();
        // The listener is checked again because getSource may release this player and clear it, as
        // MultiAudioPlayer does when it moves to the next clip; then onPlayComplete is skipped.
        if (listener != null) listener.getSource();
        if (listener != null) listener.onPlayComplete();
    }

    /** Tells a playback callback what a player listener hears: status changes, progress, readiness, errors. */
    private static final class CallbackListener implements PlayerListener {
        private final PlayerCallback callback;
        private ePlayerStatus last = ePlayerStatus.Stop;

        CallbackListener(PlayerCallback callback) {
            this.callback = callback;
        }

        @Override
        public String getSource() {
            // No next source: this player stops at the end of its one source.
            return null;
        }

        @Override
        public void onReady() {
            callback.notifyReady();
        }

        @Override
        public void onProgress(int position, ePlayerStatus status, ProgressSource source) {
            // Only a change passes on, always as status index 0; ticks of Playing, Playing, Pause
            // give two status notices but three progress calls.
            if (status != last) {
                last = status;
                callback.onStatusChanged(0, status, new PlayerStatusInfo(position));
            }
            callback.onProgress(position);
        }

        @Override
        public void onEventReceived(PlayerEvent event) {
            callback.dispatchEvent(event);
        }

        @Override
        public void onPlayComplete() {
        }

        @Override
        public void onError(int type, int code) {
            callback.onError(type, code);
        }
    }
}
