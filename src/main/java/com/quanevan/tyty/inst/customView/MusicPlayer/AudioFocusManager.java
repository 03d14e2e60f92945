/*
 * Wraps the platform AudioManager so playback can ask for transient music-stream focus and hear
 * back through a FocusCallback. requestFocus fetches the AudioManager and builds one focus
 * listener when they are missing, then returns the platform's request result. abandonFocus gives
 * focus back and clears both, so the next request starts fresh. One shared instance holds that
 * state for every caller.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {
    public static AudioFocusManager INSTANCE = new AudioFocusManager();
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;

    public int requestFocus(Context context, final FocusCallback callback) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The listener is built once and keeps the callback passed on that call. Later calls reuse
        // it and leave their own callback unused, until abandonFocus clears it.
        if (focusChangeListener == null) {
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // Ducking and transient losses are treated like a full loss, so the
                        // callback gets no hint of how long the loss lasts.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            callback.onFocusLost();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            callback.onFocusGained();
                            break;

                        default:
                            break;
                    }
                }
            };
        }

        return audioManager.requestAudioFocus(
                focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonFocus() {
        if (audioManager != null && focusChangeListener != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
            focusChangeListener = null;
            audioManager = null;
        }
    }

    interface FocusCallback {
        void onFocusGained();

        void onFocusLost();
    }
}
