/*
 * Builds a player page that fetches the playlists, loads the first one, and turns each of its
 * lessons into a PlaylistItem of audio URLs for a PlaybackController. Buttons play a lesson by
 * index or toggle, pause, resume and stop playback. A report TextView shows the state with the
 * current position, refreshed by the controller's listener and its item-finished callback.
 */
package com.quanevan.tyty.inst.app.jobs;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;

import java.util.ArrayList;
import java.util.List;

import callbacks.EmptyPlaybackCallback;
import player.control.PlaybackController;
import player.playlist.MusicPlaylist;
import playlist.Playlist;
import playlist.PlaylistItem;

/**
 * Launcher entry of the indexed playback controller over the signed-in user's first playlist: each
 * lesson is an item whose parts are its audio files.
 */
public final class PlaybackJobs {
    private PlaybackJobs() {
    }

    public static void add() {
        Jobs.add("Player: lessons by index (PlaybackController)", from -> HostActivity.open(from, (host, container) -> {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            TextView report = new TextView(host);
            report.setId(R.id.job_report);
            page.addView(report);
            container.addView(page);
            MusicPlaylist lessons = new MusicPlaylist(null);
            lessons.fetchPlaylists(all -> {
                // With no playlists, the page shows only this message and no buttons.
                if (all.isEmpty()) {
                    report.setText("No lessons to play");
                    return;
                }
                // The ok flag is not checked: show runs as soon as loading reports back.
                lessons.loadMusicItem(all.get(0), ok -> show(page, report, lessons));
            });
        }));
    }

    private static void show(LinearLayout page, TextView report, MusicPlaylist lessons) {
        List<PlaylistItem> items = new ArrayList<>();
        for (com.quanevan.service.social.model.musicplaylist.PlaylistItem lesson : lessons.getItems()) {
            // Each lesson's parts come from the first source present: musicUrls as a whole, else
            // each clip's audioUrl, else the single audioPath.
            List<String> parts = new ArrayList<>();
            if (lesson.musicUrls != null) {
                parts.addAll(lesson.musicUrls);
            } else if (lesson.audioPathList != null) {
                for (AgcAudioItem clip : lesson.audioPathList) parts.add(clip.audioUrl);
            } else {
                parts.add(lesson.audioPath);
            }
            items.add(new PlaylistItem(parts));
        }
        PlaybackController controller = new PlaybackController(new Playlist(items));
        // The listener and the callback both refresh the report, so it follows both play state and
        // finished items.
        controller.setListener(playing -> tell(report, controller, playing ? "Playing" : "Stopped"));
        controller.setCallback(new EmptyPlaybackCallback() {
            @Override
            public void onItemFinished(int index) {
                tell(report, controller, "Finished");
            }
        });
        for (int i = 0; i < items.size(); i++) {
            // A copy of i, because the lambda needs an effectively final index.
            int index = i;
            com.quanevan.service.social.model.musicplaylist.PlaylistItem lesson = lessons.getItems().get(i);
            // The label prefers musicName and falls back to lessonTitle when the name is null or
            // empty.
            button(page, "Play " + (TextUtils.isEmpty(lesson.musicName) ? lesson.lessonTitle : lesson.musicName), () -> {
                controller.play(index);
                // Checking isPlaying right after play reports a lesson that did not start.
                if (!controller.isPlaying()) tell(report, controller, "Cannot play");
            });
        }
        button(page, "Play or pause", controller::toggle);
        button(page, "Pause", () -> controller.stopOrPause(false));
        button(page, "Resume", controller::resume);
        button(page, "Stop", controller::stop);
        tell(report, controller, "Ready");
    }

    private static void tell(TextView report, PlaybackController controller, String state) {
        // The indexes passed to play start at 0, so the shown position adds one: index 0 of 3
        // items reads "item 1 of 3".
        report.setText(state + ": item " + (controller.getIndex() + 1) + " of " + controller.getCount());
    }

    private static void button(LinearLayout page, String text, Runnable action) {
        Button button = new Button(page.getContext());
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        page.addView(button);
    }
}
