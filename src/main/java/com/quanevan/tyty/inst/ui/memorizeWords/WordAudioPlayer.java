package com.quanevan.tyty.inst.ui.memorizeWords;

import android.media.AudioManager;

import player.core.SingleMediaPlayer;

/** Plays the audio of one word at a time: a word played stops the one before. */
public class WordAudioPlayer {
    private SingleMediaPlayer player;

    public void play(String audio) {
        release();
        player = new SingleMediaPlayer(audio, null, AudioManager.STREAM_MUSIC, 1f);
        player.play();
    }

    public void release() {
        if (player != null) player.release();
        player = null;
    }
}
