package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import com.google.common.util.concurrent.MoreExecutors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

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
        // the app's background work (reading the lengths of audio files) runs at once, so each step settles
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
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

    /** Taps the button and runs what it posts (the clock stands still). */
    static void tap(HostActivity host, int id) {
        host.findViewById(id).performClick();
        idle();
    }

    /** Runs the main thread's work (the clock stands still). */
    private static void idle() {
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

    @Test
    public void anEndedLessonPlaysAgainInSingleModeAndTheListPlaysOnFromTheStartInListMode() {
        HostActivity host = open(TWINKLE + "," + MACDONALD);
        tap(host, R.id.disc_play_list_btn);
        tap(host, R.id.disc_play_pause_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(62_200));
        assertEquals("Playing: Twinkle (1.0x)", text(host, R.id.job_report));
        assertEquals("00:01", text(host, R.id.disc_progress_time));

        tap(host, R.id.disc_play_list_btn);
        tap(host, R.id.disc_next_btn);
        // the lesson's two clips play one after the other (30 s, then 45 s) ...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40_500));
        assertEquals("Playing: Old MacDonald (1.0x)", text(host, R.id.job_report));
        assertEquals("00:40", text(host, R.id.disc_progress_time));
        // ... and after the last lesson the first plays
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(36));
        assertEquals("Playing: Twinkle (1.0x)", text(host, R.id.job_report));
        tap(host, R.id.disc_previous_btn);
        assertEquals("Old MacDonald", text(host, R.id.disc_music_lyric));
    }

    @Test
    public void skippingWhilePlayingToALessonWithNoAudioTellsItCannotPlay() {
        HostActivity host = open(TWINKLE + ", {'itemId': 'i6', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'Silent', 'isOldData': true}");
        tap(host, R.id.disc_play_pause_btn);
        tap(host, R.id.disc_next_btn);
        assertEquals("Silent", text(host, R.id.disc_music_lyric));
        assertEquals("Cannot play the lesson's audio", text(host, R.id.job_report));
    }

    @Test
    public void seekingFindsTheClipThatHoldsThePlace() {
        HostActivity host = open(TWINKLE + "," + MACDONALD);
        tap(host, R.id.disc_next_btn);
        SeekBar bar = host.findViewById(R.id.disc_music_progress);
        assertEquals(75_000, bar.getMax());
        bar.setProgress(40_000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("00:40", text(host, R.id.disc_progress_time));
        tap(host, R.id.disc_play_pause_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:41", text(host, R.id.disc_progress_time));
        // 11.5 s into the second clip, which ends 33.5 s later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(33));
        assertEquals("Playing: Old MacDonald (1.0x)", text(host, R.id.job_report));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Playing: Twinkle (1.0x)", text(host, R.id.job_report));
    }

    @Test
    public void titlesAndLengthFollowTheKindOfItem() {
        String timedPage = "{'itemId': 'i4', 'playlistId': 'p1', 'number': 4, 'lessonTitle': 'Page 1', 'bookTitle': 'Reader', 'isOldData': true,"
                + " 'duration': '95000', 'audioTimes': [], 'audioPath': 'a.mp3'}";
        String pagePart = "{'itemId': 'i5', 'playlistId': 'p1', 'number': 5, 'lessonTitle': 'Page 2', 'bookTitle': 'Reader', 'isOldData': true,"
                + " 'duration': '01:10', 'pageDuration': '42000', 'audioTimes': [{'start': 0, 'end': 42000}], 'audioPath': 'a.mp3'}";
        HostActivity host = open(CLAP + "," + timedPage + "," + pagePart);
        assertEquals("Clap", text(host, R.id.disc_music_lyric));
        assertEquals("Class songs", text(host, R.id.disc_music_book_title));
        assertEquals("02:15", text(host, R.id.disc_total_time));
        tap(host, R.id.disc_next_btn);
        assertEquals("Reader", text(host, R.id.disc_music_book_title));
        assertEquals("01:35", text(host, R.id.disc_total_time));
        tap(host, R.id.disc_next_btn);
        assertEquals("00:42", text(host, R.id.disc_total_time));
    }

    @Test
    public void anEmptyPlaylistOrNoneShowsThePlaceholder() {
        HostActivity host = open("");
        assertEquals("No music yet: add lessons to the playlist", text(host, R.id.disc_music_lyric));
        assertEquals("No lessons to play", text(host, R.id.job_report));

        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li'}]}");
        host = JobHost.openJob("Player: music panel");
        idle();
        assertEquals("No music yet: add lessons to the playlist", text(host, R.id.disc_music_lyric));
        assertEquals("No lessons to play", text(host, R.id.job_report));
    }
}
