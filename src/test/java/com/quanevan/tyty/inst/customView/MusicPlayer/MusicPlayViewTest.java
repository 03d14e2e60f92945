package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import app.profile.JobHost;

/** The old player panel through the launcher's host, over a playlist of the stand-in server's. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayViewTest {
    private static final String TWINKLE = "{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'bookTitle': 'Nursery',"
            + " 'isOldData': true, 'audioPath': 'a.mp3'}";
    private static final String MACDONALD = "{'itemId': 'i2', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'Old MacDonald', 'bookTitle': 'Nursery',"
            + " 'isOldData': true, 'audioPathList': [{'audioUrl': 'b1.mp3'}, {'audioUrl': 'b2.mp3'}]}";
    private static final String CLAP = "{'itemId': 'i3', 'playlistId': 'p1', 'number': 3, 'musicName': 'Clap', 'sourceTitle': 'Class songs',"
            + " 'musicUrls': ['c1.mp3', 'b2.mp3']}";

    /** Seeds the signed-in teacher's playlist of these lessons, and audio files of known lengths; opens the panel. */
    private static HostActivity open(String items) {
        media("a.mp3", 61_000);
        media("b1.mp3", 30_000);
        media("b2.mp3", 45_000);
        media("c1.mp3", 90_000);
        JobHost.seed("{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
                + " 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
                + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'Songs', 'description': 'Add songs'}],"
                + " 'playlistItems': [" + items + "]}");
        HostActivity host = JobHost.openJob("Player: music panel");
        idle();
        return host;
    }

    private static void media(String file, int millis) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    private static String text(HostActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Taps the button, lets the panel's background work end and runs what it posts (the clock stands still). */
    static void tap(HostActivity host, int id) {
        host.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        ThreadPoolExecutor work = (ThreadPoolExecutor) AppConfig.services.executor;
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 500 && work.getActiveCount() > 0; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void panelPlaysPausesSkipsAndSwitchesThePlayMode() {
        HostActivity host = open(TWINKLE + "," + MACDONALD);
        assertEquals("Twinkle", text(host, R.id.disc_music_lyric));
        assertEquals("Nursery", text(host, R.id.disc_music_book_title));
        assertEquals("01:01", text(host, R.id.disc_total_time));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.disc_function_panel).getVisibility());

        tap(host, R.id.disc_images);
        assertEquals(View.VISIBLE, host.findViewById(R.id.disc_function_panel).getVisibility());
        tap(host, R.id.disc_play_pause_btn);
        assertEquals("Playing: Twinkle (1.0x)", text(host, R.id.job_report));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", text(host, R.id.disc_progress_time));

        tap(host, R.id.disc_next_btn);
        assertEquals("Old MacDonald", text(host, R.id.disc_music_lyric));
        assertEquals("01:15", text(host, R.id.disc_total_time));
        assertEquals("Playing: Old MacDonald (1.0x)", text(host, R.id.job_report));
        tap(host, R.id.disc_play_pause_btn);
        assertEquals("Paused: Old MacDonald (1.0x)", text(host, R.id.job_report));
        tap(host, R.id.disc_play_speed);
        assertEquals("Paused: Old MacDonald (1.25x)", text(host, R.id.job_report));

        tap(host, R.id.disc_play_list_btn);
        assertEquals("Single cycle", ShadowToast.getTextOfLatestToast());
        tap(host, R.id.disc_play_list_btn);
        assertEquals("List cycle", ShadowToast.getTextOfLatestToast());

        tap(host, R.id.disc_previous_btn);
        assertEquals("Twinkle", text(host, R.id.disc_music_lyric));
        assertEquals("Ready: Twinkle (1.25x)", text(host, R.id.job_report));
    }
}
