package com.quanevan.tyty.inst.app.jobs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayView;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPresenter;

import language.LanguageMarker;
import playback.MusicPlayCallback;
import player.playlist.MusicPlaylist;
import record.StudyRecorder;
import view.MusicPlayerView;

/**
 * Launcher entry of the music player panel (the old one, MusicPlayView) over the signed-in user's
 * first playlist, played through the music player's presenter and its playlist player: the panel's
 * buttons play, pause, skip and seek the playlist's lessons; the line above it tells what plays.
 */
public final class PlayerJobs {
    /** The speeds the panel's speed button steps through. */
    static final float[] SPEEDS = {1f, 1.25f, 1.5f, 2f, 0.5f, 0.75f};

    private PlayerJobs() {
    }

    public static void add() {
        Jobs.add("Player: music panel", from -> HostActivity.open(from, (host, container) -> new Panel(host, container)));
    }

    /** The host of the panel: the presenter's view, and the panel's buttons. */
    private static final class Panel implements MusicPlayerView, MusicPlayCallback, SeekBar.OnSeekBarChangeListener, MusicPlayView.SpeedClickListener {
        private final HostActivity host;
        private final TextView report;
        private final MusicPlayView view;
        private final MusicPlaylist playlist = new MusicPlaylist(null);
        private final MusicPlayerPresenter presenter = new MusicPlayerPresenter();
        private int speed;

        Panel(HostActivity host, FrameLayout container) {
            this.host = host;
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
            presenter.attachView(this);
            presenter.setPlaylist(playlist);
            presenter.setup(false, true, null);
            presenter.setStudyRecorder(new StudyRecorder());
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
            if (presenter.getStatus() == ePlayerStatus.Playing) {
                presenter.pause();
            } else {
                play();
            }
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
            presenter.applySpeed(SPEEDS[speed], null);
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
            load(false);
            presenter.getAudioPlayer().seek(bar.getProgress());
            view.setProgress(bar.getProgress());
        }

        /** Another lesson is current: it plays if one played. */
        private void changed() {
            boolean playing = presenter.getStatus() == ePlayerStatus.Playing;
            presenter.getAudioPlayer().stop();
            view.setProgress(0);
            view.setMusicTitle();
            if (playing) {
                play();
            } else {
                tell();
            }
        }

        /** Plays the current lesson: on from where it was if it is the one loaded, else from its start. */
        private void play() {
            if (playlist.getNextItem() == null) return;
            load(true);
            if (presenter.getStatus() != ePlayerStatus.Playing) {
                report.setText("Cannot play the lesson's audio");
                return;
            }
            AppConfig.player.setCurrent(presenter::pause);
            tell();
        }

        /** Loads the current lesson into the player (a new one from its start). */
        private void load(boolean play) {
            PlaylistItem item = playlist.getNextItem();
            boolean changed = item != presenter.getAudioPlayer().getCurrentItem();
            if (changed) playlist.playItem(item);
            presenter.getAudioPlayer().preparePlayer(item, changed, play);
        }

        private void tell() {
            PlaylistItem item = playlist.getNextItem();
            if (item == null) return;
            String state = presenter.getStatus() == ePlayerStatus.Playing ? "Playing"
                    : item == presenter.getAudioPlayer().getCurrentItem() ? "Paused" : "Ready";
            report.setText(state + ": " + (TextUtils.isEmpty(item.musicName) ? item.lessonTitle : item.musicName) + " (" + SPEEDS[speed] + "x)");
        }

        @Override
        public void refreshPlayerView() {
            tell();
        }

        @Override
        public void refreshPlaylist(boolean scroll) {
            view.setMusicTitle();
        }

        @Override
        public void setPlayingItem(int index) {
            view.setMusicTitle();
        }

        @Override
        public void onTimerTick() {
            presenter.rewind();
        }

        @Override
        public void onPlayPaused() {
            tell();
        }

        @Override
        public void onPlayStopped() {
            tell();
        }

        /** A lesson played to its end, and the presenter moved the playlist on: the lesson now current plays. */
        @Override
        public void onPlayCompleted() {
            play();
        }

        @Override
        public void updateProgress(boolean playing, int position, boolean seekable) {
            view.setProgress(position);
            tell();
        }

        @Override
        public void updateTimerLeft(int left) {
            // the panel has no listening time limit
        }

        @Override
        public void saveCache(String key, String userId, String json) {
            host.getSharedPreferences("music_player", Context.MODE_PRIVATE).edit().putString(key + "_" + userId, json).apply();
        }
    }
}
