/*
 * Robolectric tests of PlaylistPlayer, built with one Heard object serving as both of its
 * listeners, so each test can tell which of the two players a loaded item went to. a.mp3 and b.mp3
 * are registered with Robolectric's media player before each test, and idle advances the main
 * looper so prepared playback can start. The tests load single-file and multi-file items in turn,
 * pause an old item with several music files, and seek within a timed page.
 */
package player.playlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quanevan.service.media.model.AgcAudioItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;
import com.quanevan.tyty.common.model.bookview.ePlayerStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import player.core.PlayerEvent;
import player.core.PlayerListener;
import player.core.ProgressSource;
import player.core.StateListener;

/** The playlist's player: one stream at a time, calls reach the player it prepared, and seeks within a timed page. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayerTest {
    /** Hears the last progress and status of the single player (passed on) and of the multi player (its state). */
    static class Heard implements PlayerListener, StateListener {
        int position;
        ePlayerStatus single, multi;
        public String getSource() { return null; }
        public void onReady() { }
        public void onProgress(int position, ePlayerStatus status, ProgressSource source) { this.position = position; single = status; }
        public void onEventReceived(PlayerEvent event) { }
        public void onPlayComplete() { }
        public void onStateChanged(int state, int position, int total, ePlayerStatus status, boolean lastChunk) { multi = status; }
    }

    final Heard heard = new Heard();
    final PlaylistPlayer player = new PlaylistPlayer(heard, 0, heard);

    @Before
    public void media() {
        // MediaInfo gives each file its length in ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(61_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
    }

    static void idle(int millis) {
        // Advances the main looper's clock by the given ms, running whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static PlaylistItem single() {
        PlaylistItem item = new PlaylistItem();
        item.isOldData = true;
        item.audioPath = "a.mp3";
        return item;
    }

    /**
     * An old item with two audio parts, a.mp3 then b.mp3, which the tests show going to the
     * multi-file player.
     */
    static PlaylistItem multi() {
        PlaylistItem item = new PlaylistItem();
        item.isOldData = true;
        AgcAudioItem a = new AgcAudioItem(), b = new AgcAudioItem();
        a.audioUrl = "a.mp3";
        b.audioUrl = "b.mp3";
        item.audioPathList = Arrays.asList(a, b);
        return item;
    }

    @Test
    public void onlyThePlayerOfTheLoadedItemPlays() {
        player.load(multi(), true);
        idle(500);
        assertEquals(ePlayerStatus.Playing, heard.multi);
        player.load(single(), true);
        idle(500);
        // Loading a single-file item stops the multi-file player and starts the single-file one;
        // loading the multi-file item again stops the single one.
        assertEquals(ePlayerStatus.Stop, heard.multi);
        assertEquals(ePlayerStatus.Playing, heard.single);
        player.load(multi(), true);
        idle(500);
        assertEquals(ePlayerStatus.Stop, heard.single);
        // Preparing with a null item stops the multi-file player, and the player does not count as
        // complete.
        player.preparePlayer(null, true, true);
        idle(500);
        assertEquals(ePlayerStatus.Stop, heard.multi);
        assertEquals(false, player.isComplete());
    }

    @Test
    public void anOldItemOfSeveralMusicFilesIsPausedThroughThePlayer() {
        PlaylistItem item = single();
        item.musicUrls = Arrays.asList("a.mp3", "b.mp3");
        // An old item with musicUrls starts playing at once, and its pause reaches the state
        // listener.
        player.load(item, true);
        assertEquals(ePlayerStatus.Playing, player.getStatus());
        player.pause();
        assertEquals(ePlayerStatus.Pause, heard.multi);
    }

    @Test
    public void seeksWithinATimedPageLandInTheSegmentThatHoldsThem() {
        PlaylistItem page = single();
        // Page time maps onto file time through segments: validTimes gives each segment's start on
        // the page (0, 2000, 5000), and audioTimes gives its span in the file.
        page.pageDuration = "6000";
        page.validTimes = Arrays.asList(0, 2000, 5000);
        page.audioTimes = Arrays.asList(segment(10_000, 12_000), segment(20_000, 23_000), segment(30_000, 31_000));
        player.load(page, true); // cued at the first segment (seeks are heard at once while the file is not open)
        player.seek(6000); // to the page end, as when it has played through
        player.seek(3000); // back into segment 1
        // Page time 3000 falls in the segment that starts at 2000, 1000 ms in, so the file time is
        // 20,000 + 1000 = 21,000, while the listener hears the page position 3000.
        assertEquals(21_000, player.getCurrentTime());
        assertEquals(3000, heard.position);
        player.seek(5500); // into the last segment
        // Page time 5500 is 500 ms into the segment that starts at 5000, giving 30,000 + 500 =
        // 30,500.
        assertEquals(30_500, player.getCurrentTime());
        assertEquals(5500, heard.position);
    }

    static PlaylistItem.AudioTime segment(long start, long end) {
        PlaylistItem.AudioTime time = new PlaylistItem.AudioTime();
        time.start = start;
        time.end = end;
        return time;
    }
}
