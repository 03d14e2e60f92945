package com.quanevan.tyty.common.tools;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

/** Facts about audio files. */
public final class AudioTools {
    private AudioTools() {
    }

    /** The length of the audio file (a path or an address) in milliseconds; 0 when it cannot be read. */
    public static int getDuration(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            return Math.max(0, player.getDuration());
        } catch (IOException | RuntimeException e) {
            return 0;
        } finally {
            player.release();
        }
    }
}
