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
}
