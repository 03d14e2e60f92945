package com.quanevan.tyty.common.app;

import android.app.Activity;
import android.net.Uri;

import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer;

import java.io.File;

/** Plays a lesson's video full screen, from its file on the device or from its address. */
public class VideoPlayback {
    public void playFile(Activity activity, String path, String title) {
        VideoPlayer.play(activity, Uri.fromFile(new File(path)).toString(), true);
    }

    /** The same as playFile. */
    public void playLocal(Activity activity, String path, String title) {
        playFile(activity, path, title);
    }

    public void playUrl(Activity activity, String url, String title) {
        VideoPlayer.play(activity, url, true);
    }
}
