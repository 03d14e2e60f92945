/*
 * Robolectric test that drives the playback-controller job through its on-screen buttons over a
 * seeded playlist of two items, one with a 20-second audio file and one with an empty audioPath.
 * Each step is checked through the status line the host reports, which gives the state and the
 * current item out of the item count.
 */
package player.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.common.util.concurrent.MoreExecutors;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.profile.JobHost;

/** The indexed playback controller as the launcher drives it: play, pause, resume, the end of an item, a lesson with no audio. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControllerTest {
    @Test
    public void playsPausesResumesAndTellsTheEndOfAnItem() {
        // A direct executor service runs each submitted task on the calling thread, so work handed
        // to the app's executor is done before the test's next step.
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        // Robolectric's media player treats a.mp3 as 20,000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li'}],"
                + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'Songs'}],"
                + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'isOldData': true, 'audioPath': 'a.mp3'},"
                + "  {'itemId': 'i2', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'Silent', 'isOldData': true, 'audioPath': ''}]}");
        HostActivity host = JobHost.openJob("Player: lessons by index (PlaybackController)");
        View screen = host.getWindow().getDecorView();
        assertEquals("Ready: item 1 of 2", JobHost.report(host));
        JobHost.tap(screen, "Play Twinkle");
        assertEquals("Playing: item 1 of 2", JobHost.report(host));
        JobHost.tap(screen, "Pause");
        assertEquals("Stopped: item 1 of 2", JobHost.report(host));
        JobHost.tap(screen, "Resume");
        assertEquals("Playing: item 1 of 2", JobHost.report(host));
        // Advancing the main looper by 20 seconds plays the item through to the end of its 20,000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Finished: item 1 of 2", JobHost.report(host));
        JobHost.tap(screen, "Play Silent");
        // The item without audio is refused, and the report still names item 1.
        assertEquals("Cannot play: item 1 of 2", JobHost.report(host));
    }
}
