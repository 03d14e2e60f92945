package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.inst.R;

import toast.ToastUtils;

/** Plays a video from its address, full screen, with the player's controls. */
public class VideoPlayer extends BaseActivity {
    public static final String URL = "url";

    /** Plays the video when it is ready (transcoded); else tells the user it is not ready yet. */
    public static void play(Activity activity, String url, boolean ready) {
        if (!ready) {
            ToastUtils.show(activity, activity.getString(R.string.message_video_not_ready));
            return;
        }
        activity.startActivity(new Intent(activity, VideoPlayer.class).putExtra(URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        video.setId(R.id.video_player_view);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        video.start();
    }
}
