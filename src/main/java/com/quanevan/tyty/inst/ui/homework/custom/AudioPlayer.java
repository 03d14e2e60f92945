package com.quanevan.tyty.inst.ui.homework.custom;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one audio file (a recorded clip) at a time, telling its listener when a clip ends. */
public class AudioPlayer {
    private final PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    private String path;
    private boolean prepared;

    public AudioPlayer(PlaybackListener listener, String path) {
        this.listener = listener;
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
        listener.onPlayStateChanged(true);
    }

    public void pause() {
        if (!isPlaying()) return;
        mediaPlayer.pause();
        listener.onPlayStateChanged(false);
    }

    /** Stops and frees the loaded file; play() does nothing until a path is set again. */
    public void stop() {
        if (mediaPlayer == null) return;
        if (isPlaying()) {
            mediaPlayer.stop();
            listener.onPlayStateChanged(false);
        }
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    public void release() {
        stop();
    }

    /** The same as setPath. */
    public void setUrl(String url) {
        setPath(url);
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
