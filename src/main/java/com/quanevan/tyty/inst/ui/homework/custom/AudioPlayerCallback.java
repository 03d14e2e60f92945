package com.quanevan.tyty.inst.ui.homework.custom;

/** Told how an {@link AudioPlayer}'s playback goes: loaded, started, moving on, stopped. */
public interface AudioPlayerCallback {
    void onPrepared();

    void onStarted();

    /** Told about every half second while it plays (the played time, as mm:ss). */
    void onProgress(String playedTime);

    void onStopped(ePlayAudioActionType action);
}
