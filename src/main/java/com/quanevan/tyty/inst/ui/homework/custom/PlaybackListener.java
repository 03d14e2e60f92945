package com.quanevan.tyty.inst.ui.homework.custom;

/** Told how the playback of recorded clips goes (by {@link AudioPlayer}) and what the user does with it. */
public interface PlaybackListener {
    /** A clip played to its end: the listener plays the next one, or finishes. */
    void onNext();

    void onPlaybackComplete();

    void onPlayStateChanged(boolean isPlaying);

    void onPositionChanged(int position);

    void onDurationChanged(int duration);

    void onEnabledChanged(boolean enable);

    void onIndexChanged(int index);

    void onPathSelected(String path);

    void onPlayAudioAction(ePlayAudioActionType actionType);
}
