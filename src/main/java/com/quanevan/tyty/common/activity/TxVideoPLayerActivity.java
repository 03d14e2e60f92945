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
        errorCallback = null;
        activity.startActivity(new Intent(activity, TxVideoPLayerActivity.class).putExtra(URL, url));
    }

    /** The error callback of the playback that was started last. */
    private static player.VideoErrorCallback errorCallback;

    /** Plays the book's lesson video; a book without one, or a video that cannot play, goes to the error callback. */
    public static void start(android.content.Context context, com.quanevan.tyty.common.model.bookview.book.BVStoryBook book, boolean landscape,
                             player.VideoErrorCallback onError) {
        if (book.getVideoUrl() == null || book.getVideoUrl().isEmpty()) {
            onError.onError();
            return;
        }
        listener = null;
        errorCallback = onError;
        context.startActivity(new Intent(context, TxVideoPLayerActivity.class).putExtra(URL, book.getVideoUrl()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player.VideoErrorCallback failed = errorCallback;
        errorCallback = null;
        ((VideoView) findViewById(R.id.video_player_view)).setOnErrorListener((mp, what, extra) -> {
            finish();
            if (failed != null) failed.onError();
            return true;
        });
        PlaybackListener heard = listener;
        listener = null;
        ((VideoView) findViewById(R.id.video_player_view)).setOnCompletionListener(player -> {
            if (heard != null) heard.onCompletion();
        });
    }
}
