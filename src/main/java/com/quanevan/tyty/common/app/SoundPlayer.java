package com.quanevan.tyty.common.app;

import android.content.Context;
import android.media.AudioManager;

/** The app's short interface sounds. */
public class SoundPlayer {
    /** The system's key click. */
    public void playClick() {
        AudioManager audio = (AudioManager) AppConfig.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
