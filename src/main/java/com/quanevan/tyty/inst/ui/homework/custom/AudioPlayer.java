package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;

import java.io.IOException;

import dialogue.AudioPlayCallback;

/**
 * Plays one audio file (a recorded clip) at a time, telling its listener when a clip ends; or, made
 * with an AudioPlayCallback, the clips of a list, each a PlayItem, telling the callback by position.
 */
public class AudioPlayer {
    private final PlaybackListener listener;
    private final AudioPlayCallback trackCallback;
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;
    private PlayItem currentTrack;

    /** A clip of a list: its address and its position in the list. */
    public static class PlayItem {
        private final String url;
        private final int position;

        public PlayItem(String url, int position) {
            this.url = url;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public AudioPlayer(PlaybackListener listener, String path) {
        this.listener = listener;
        this.trackCallback = null;
        setPath(path);
    }

    /** A player whose callback hears it start, move on (every half second) and stop. */
    public AudioPlayer(AudioPlayerCallback callback, String path) {
        this(new CallbackListener(callback), path);
        ((CallbackListener) listener).player = this;
    }

    /** Hands an AudioPlayerCallback what the player tells its listener, with the progress ticks. */
    private static class CallbackListener implements PlaybackListener {
        private final AudioPlayerCallback callback;
        private final android.os.Handler ticks = new android.os.Handler(android.os.Looper.getMainLooper());
        private AudioPlayer player;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (player == null || !player.isPlaying()) return;
                callback.onProgress(tools.TimeFormat.format(player.getPosition()));
                ticks.postDelayed(this, 500);
            }
        };

        CallbackListener(AudioPlayerCallback callback) {
            this.callback = callback;
        }

        public void onPlayStateChanged(boolean isPlaying) {
            ticks.removeCallbacks(tick);
            if (isPlaying) {
                callback.onStarted();
                ticks.post(tick);
            } else {
                callback.onStopped(player != null && player.prepared ? ePlayAudioActionType.pause : ePlayAudioActionType.stop);
            }
        }

        public void onDurationChanged(int duration) {
            callback.onPrepared();
        }

        public void onNext() {
        }

        public void onPlaybackComplete() {
        }

        public void onPositionChanged(int position) {
        }

        public void onEnabledChanged(boolean enable) {
        }

        public void onIndexChanged(int index) {
        }

        public void onPathSelected(String path) {
        }

        public void onPlayAudioAction(ePlayAudioActionType actionType) {
        }
    }

    public AudioPlayer(AudioPlayCallback trackCallback) {
        this.listener = null;
        this.trackCallback = trackCallback;
    }

    /** Stops what plays and plays the clip of the item; one that does not load is not played. */
    public void play(PlayItem item) {
        stop();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            PlayItem ended = currentTrack;
            currentTrack = null;
            stop();
            if (ended != null) trackCallback.onPlayEnd(ended.position);
        });
        try {
            mediaPlayer.setDataSource(item.url);
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException | RuntimeException e) {
            stop();
            return;
        }
        currentTrack = item;
        mediaPlayer.start();
        trackCallback.onPlayStart(item.position);
    }

    /** The clip of the list that plays (or is paused), or null. */
    public PlayItem getCurrentTrack() {
        return currentTrack;
    }

    /** Whether a clip is loaded, playing or paused. */
    public boolean isActive() {
        return prepared;
    }

    public String getPath() {
        return path;
    }

    /** Stops what plays and loads the file at the path. */
    public void setPath(String path) {
        stop();
        this.path = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(mp -> {
            listener.onPlayStateChanged(false);
            listener.onPlaybackComplete();
            listener.onNext();
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            prepared = true;
            listener.onDurationChanged(mediaPlayer.getDuration());
        } catch (IOException | RuntimeException e) {
            prepared = false;
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void play() {
        if (!prepared) return;
        mediaPlayer.start();
        if (listener != null) listener.onPlayStateChanged(true);
    }

    public void pause() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        if (listener != null) listener.onPlayStateChanged(false);
        if (currentTrack != null) trackCallback.onAction(currentTrack.position, ePlayAudioActionType.pause);
    }

    /** Stops and frees the loaded file; play() does nothing until a path is set again. */
    public void stop() {
        if (mediaPlayer == null) return;
        if (isPlaying()) {
            mediaPlayer.stop();
            prepared = false;
            if (listener != null) listener.onPlayStateChanged(false);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        PlayItem stopped = currentTrack;
        currentTrack = null;
        if (stopped != null) trackCallback.onAction(stopped.position, ePlayAudioActionType.stop);
    }

    public void release() {
        stop();
    }

    /** The same as setPath. */
    public void setUrl(String url) {
        setPath(url);
    }

    public void setSource(String path) {
        setPath(path);
    }

    /** The loaded file's length and the played time, in milliseconds (0 with none loaded). */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** How far it has played, in percent. */
    public int getProgress() {
        int duration = getDuration();
        return duration > 0 ? (int) (getPosition() * 100L / duration) : 0;
    }

    /** Moves to the time (milliseconds of the given length); play starts it playing from there. */
    public void seekTo(int position, int duration, boolean play) {
        if (!prepared) return;
        mediaPlayer.seekTo(Math.max(0, Math.min(position, duration)));
        if (play) play();
    }
}
