package com.quanevan.tyty.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer;

import player.PlaybackListener;

/** The video player that tells a listener how playback goes (the plain player otherwise). */
public class TxVideoPLayerActivity extends VideoPlayer {
    /** The listener of the playback that was started last. */
    private static PlaybackListener listener;

    /** Plays the video at url full screen; the listener hears when it ends. The title is not shown. */
    public static void play(Activity activity, String url, String title, PlaybackListener playbackListener) {
        listener = playbackListener;
        activity.startActivity(new Intent(activity, TxVideoPLayerActivity.class).putExtra(URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaybackListener heard = listener;
        ((VideoView) findViewById(R.id.video_player_view)).setOnCompletionListener(player -> {
            if (heard != null) heard.onCompletion();
        });
    }
}
