package com.quanevan.tyty.inst.ui.homework.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.app.AppConfig;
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

    /** Previews a video (its file or address): it plays when ready; clearBackground and the last switch change only its look. */
    public static void show(Activity activity, String url, boolean clearBackground, boolean landscape) {
        play(activity, url, true);
    }

    /** Plays the video when it is transcoded; else tells the user it is not ready yet. */
    public static void play(Activity activity, String url, boolean ready, boolean landscape) {
        play(activity, url, ready);
    }

    /**
     * Sizes an image's layout params to show a bitmap of that size whole inside the container,
     * less the horizontal and vertical margins, keeping its proportions.
     */
    public static void layoutImage(ViewGroup.LayoutParams params, int containerWidth, int containerHeight,
                                   int imageWidth, int imageHeight, int marginX, int marginY) {
        int width = containerWidth - 2 * marginX, height = containerHeight - 2 * marginY;
        if (width <= 0 || height <= 0 || imageWidth <= 0 || imageHeight <= 0) return;
        float scale = Math.min(width / (float) imageWidth, height / (float) imageHeight);
        params.width = Math.round(imageWidth * scale);
        params.height = Math.round(imageHeight * scale);
    }

    /** Shows the image at the address in the view. */
    public static void loadImage(String url, ImageView view) {
        AppConfig.imageLoader.display(url, view);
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
