package com.quanevan.tyty.inst.app.jobs;

import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.app.MusicHelper;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerPlaylistView;
import com.quanevan.tyty.inst.customView.MusicPlayer.MusicPlayerSubview_H;
import com.quanevan.tyty.inst.ui.select.media.SelectMediaLauncher;

import player.playlist.MusicPlaylist;

/**
 * Launcher entries of the music player tab (MusicPlayerSubview_H), over the signed-in user's first
 * playlist: with the new playlist panel (music and playlists), and with the old single list. Its add
 * button opens the media pickers (SelectMediaLauncher), as the app's music screen registers them.
 */
public final class PlayerJobs {
    private PlayerJobs() {
    }

    public static void add() {
        Jobs.add("Player: music player", from -> open(from, true));
        Jobs.add("Player: music player (single list)", from -> open(from, false));
    }

    private static void open(android.app.Activity from, boolean newMode) {
        HostActivity.open(from, (host, container) -> {
            MusicPlayerSubview_H page = new MusicPlayerSubview_H(host, null, false, newMode, null, MusicPlayerPlaylistView.ESpeedPosition.BOTTOM);
            page.attach(container);
            page.showTimeLimit(true);
            MusicPlaylist playlist = new MusicPlaylist(null);
            SelectMediaLauncher media = new SelectMediaLauncher();
            media.attach(playlist, host);
            MusicHelper.app.musicManager.setAddMusicAction(media::chooseMedia);
            playlist.fetchPlaylists(all -> {
                if (!all.isEmpty()) playlist.loadMusicItem(all.get(0), ok -> page.setCurrentPlaylist(playlist));
            });
        });
    }
}
