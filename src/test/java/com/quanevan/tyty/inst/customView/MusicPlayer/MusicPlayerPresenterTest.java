package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.gson.JsonObject;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import app.profile.JobHost;
import backend.Server;

/** The presenter of the music player as the panel plays through it: cycles of a lesson, and the study time it records. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerPresenterTest {
    @Test
    public void aLessonPlaysItsCyclesThenTheListMovesOnAndTheTimeStudiedIsRecorded() {
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li'}],"
                + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'Songs'}],"
                + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'isOldData': true,"
                + "   'audioPath': 'a.mp3', 'cycle': 2, 'contentType': 'EduLesson', 'contentId': 'l1'},"
                + "  {'itemId': 'i2', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'Bingo', 'isOldData': true, 'audioPath': 'b.mp3'}]}");
        HostActivity host = JobHost.openJob("Player: music panel");
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(R.id.disc_play_pause_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Playing: Twinkle (1.0x)", ((TextView) host.findViewById(R.id.job_report)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Playing: Bingo (1.0x)", ((TextView) host.findViewById(R.id.job_report)).getText().toString());
        List<JsonObject> records = Server.table("studyRecords").rows().where("contentId", "l1").list;
        assertEquals(2, records.size());
        assertEquals(20_000, records.get(0).get("duration").getAsInt(), 300);
    }
}
