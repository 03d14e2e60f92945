package com.quanevan.tyty.inst.app.jobs;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.AudioTools;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import language.LanguageMarker;
import playback.MusicPlayCallback;
import player.playlist.MusicPlaylist;

/**
 * Launcher entry of the music player panel (the old one, MusicPlayView) over the signed-in user's
 * first playlist: its buttons play, pause, skip and seek the playlist's lessons, played by a media
 * player; the line above it tells what plays.
 */
public final class PlayerJobs {
    /** The speeds the panel's speed button steps through. */
    static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.5f, 0.75f};

    private PlayerJobs() {
    }

    public static void add() {
        Jobs.add("Player: music panel", from -> HostActivity.open(from, (host, container) -> new Panel(host, container)));
    }

    /** The panel, the playlist it shows and the player of its lessons. */
    private static final class Panel implements MusicPlayCallback, SeekBar.OnSeekBarChangeListener, MusicPlayView.SpeedClickListener {
        private final TextView report;
        private final MusicPlayView view;
        private final MusicPlaylist playlist = new MusicPlaylist(null);
        private final LessonPlayer player = new LessonPlayer();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable tick = this::tick;
        private int speed;

        Panel(HostActivity host, FrameLayout container) {
            LinearLayout page = new LinearLayout(host);
            page.setOrientation(LinearLayout.VERTICAL);
            report = new TextView(host);
            report.setId(R.id.job_report);
            page.addView(report);
            view = (MusicPlayView) LayoutInflater.from(host).inflate(R.layout.media_play_view, page, false);
            page.addView(view);
            container.addView(page);
            view.setMarkLanguage(new LanguageMarker(AppConfig.settings.language));
            view.setCallBack(this);
            view.setmOnSeekBarChangeListener(this);
            view.setSpeedClickListener(this);
            playlist.fetchPlaylists(all -> {
                if (all.isEmpty()) {
                    view.setMusicTitle();
                } else {
                    playlist.loadMusicItem(all.get(0), ok -> {
                        view.setMusicTitle(playlist, true);
                        tell();
                    });
                }
            });
        }

        @Override
        public void onPlayPause() {
            if (player.isPlaying()) {
                player.pause();
                PlaylistItem item = playlist.getPlayingItem();
                item.current_time = String.valueOf(player.position());
                item.playModeType = playlist.getPlaylistId();
            } else if (!play()) {
                report.setText("Cannot play the lesson's audio");
                return;
            }
            tell();
        }

        @Override
        public void onNext() {
            playlist.next();
            changed();
        }

        @Override
        public void onPrevious() {
            playlist.setCurrentIndex(playlist.getItems().indexOf(playlist.getPreviousItem()));
            changed();
        }

        @Override
        public void onPanelHidden() {
            // the controls hide themselves; the host has nothing to add
        }

        @Override
        public void onEmptyPlaylist() {
            report.setText("No lessons to play");
        }

        @Override
        public void onSpeedClick() {
            speed = (speed + 1) % SPEEDS.length;
            player.setSpeed(SPEEDS[speed]);
            tell();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) view.setProgressString(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (playlist.getNextItem() == null) return;
            loadCurrent();
            player.seekTo(bar.getProgress());
            view.setProgress(bar.getProgress());
        }

        /** Another lesson is current: it plays if one played. */
        private void changed() {
            boolean playing = player.isPlaying();
            player.release();
            view.setProgress(0);
            view.setMusicTitle();
            if (playing && !play()) {
                report.setText("Cannot play the lesson's audio");
                return;
            }
            tell();
        }

        /** Plays the current lesson: on from where it was if it is the one loaded, else from its start. */
        private boolean play() {
            if (playlist.getNextItem() == null) return true;
            loadCurrent();
            if (!player.start(this::ended)) return false;
            AppConfig.player.setCurrent(() -> {
                player.pause();
                tell();
            });
            handler.post(tick);
            return true;
        }

        private void loadCurrent() {
            if (playlist.getNextItem() != playlist.getPlayingItem()) {
                player.load(playlist.getNextItem());
                playlist.playItem(playlist.getNextItem());
            }
        }

        /** A lesson played to its end: the playlist says which plays now (in single mode, the same again). */
        private void ended() {
            if (!playlist.setRepeat(false)) player.seekTo(0);
            view.setMusicTitle();
            play();
            tell();
        }

        private void tick() {
            view.setProgress(player.position());
            if (player.isPlaying()) handler.postDelayed(tick, 1000);
        }

        private void tell() {
            PlaylistItem item = playlist.getNextItem();
            if (item == null) return;
            String state = player.isPlaying() ? "Playing" : item == playlist.getPlayingItem() ? "Paused" : "Ready";
            report.setText(state + ": " + (TextUtils.isEmpty(item.musicName) ? item.lessonTitle : item.musicName) + " (" + SPEEDS[speed] + "x)");
        }
    }

    /**
     * Plays a lesson's audio files one after another (its music files, else its one audio file,
     * else its clips), with the position over the whole lesson in milliseconds.
     */
    static final class LessonPlayer {
        private final List<String> files = new ArrayList<>();
        private final List<Integer> lengths = new ArrayList<>();
        private MediaPlayer media;
        private int file;
        private float speed = 1f;
        private Runnable onEnd;

        void load(PlaylistItem item) {
            release();
            files.clear();
            lengths.clear();
            file = 0;
            if (item.musicUrls != null) {
                files.addAll(item.musicUrls);
            } else if (!TextUtils.isEmpty(item.audioPath)) {
                files.add(item.audioPath);
            } else if (item.audioPathList != null) {
                for (AgcAudioItem clip : item.audioPathList) files.add(clip.audioUrl);
            }
            for (String each : files) lengths.add(AudioTools.getDuration(each));
        }

        /** False when the file cannot be played. */
        boolean start(Runnable onEnd) {
            this.onEnd = onEnd;
            if (media == null && !open(file, 0)) return false;
            media.start();
            setSpeed(speed);
            return true;
        }

        void pause() {
            if (isPlaying()) media.pause();
        }

        boolean isPlaying() {
            return media != null && media.isPlaying();
        }

        int position() {
            int at = media == null ? 0 : media.getCurrentPosition();
            for (int i = 0; i < file; i++) at += lengths.get(i);
            return at;
        }

        void seekTo(int millis) {
            boolean playing = isPlaying();
            int index = 0;
            while (index < files.size() - 1 && millis >= lengths.get(index)) millis -= lengths.get(index++);
            if (media != null && index == file) {
                media.seekTo(millis);
            } else {
                release();
                if (!open(index, millis)) return;
            }
            if (playing) media.start();
        }

        void setSpeed(float speed) {
            this.speed = speed;
            if (isPlaying()) media.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }

        void release() {
            if (media != null) media.release();
            media = null;
        }

        private boolean open(int index, int at) {
            if (index >= files.size()) return false;
            MediaPlayer opened = new MediaPlayer();
            try {
                opened.setDataSource(files.get(index));
                opened.prepare();
            } catch (IOException | RuntimeException e) {
                opened.release();
                return false;
            }
            opened.seekTo(at);
            opened.setOnCompletionListener(done -> {
                if (file + 1 < files.size()) {
                    release();
                    if (open(file + 1, 0)) start(onEnd);
                } else if (onEnd != null) {
                    onEnd.run();
                }
            });
            media = opened;
            file = index;
            return true;
        }
    }
}
