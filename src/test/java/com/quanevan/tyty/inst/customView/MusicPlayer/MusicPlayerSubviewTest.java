/*
 * Tests the music player jobs against seeded playlists. open makes background work run inline on
 * the calling thread, gives ShadowMediaPlayer the durations of the audio files, seeds DATA, opens
 * the job and settles. Tests then tap controls through JobHost and check the disc texts, icon
 * resource ids, dialogs and server tables. RecyclerView rows are forced through measure and layout
 * before they are tapped. The tests cover play, pause, skip and speed; the countdown timer;
 * deleting music and switching playlists; creating, renaming and deleting playlists; the
 * single-list screen; lesson cycles with study records; and songs made of several files.
 */
package com.quanevan.tyty.inst.customView.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.MoreExecutors;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.customView.ImageTextContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import com.google.gson.JsonObject;

import app.profile.JobHost;
import orientation.ResourcePicker;
import backend.Server;

/** The music player tab through the launcher, over the signed-in teacher's playlists on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerSubviewTest {
    /**
     * p1, All music, holds i1, an old-style lesson on a.mp3 tied to lesson l1, and i2, a song on
     * b.mp3 named by musicName and sourceTitle. p2, Morning, holds only i3.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'title': 'Riverside'}],"
            + " 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'All music', 'hasAll': true},"
            + "  {'musicPlaylistId': 'p2', 'userId': 't1', 'number': 2, 'musicPlaylistName': 'Morning'}],"
            + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'bookTitle': 'Nursery', 'isOldData': true,"
            + "   'audioPath': 'a.mp3', 'contentType': 'EduLesson', 'contentId': 'l1'},"
            + "  {'itemId': 'i2', 'playlistId': 'p1', 'number': 2, 'musicName': 'Clap', 'sourceTitle': 'Class songs', 'musicUrls': ['b.mp3']},"
            + "  {'itemId': 'i3', 'playlistId': 'p2', 'number': 1, 'lessonTitle': 'Sunrise', 'bookTitle': 'Days', 'isOldData': true, 'audioPath': 'a.mp3'}]}";

    static HostActivity open(String job) {
        // Must be set before openJob. With a direct executor, server calls finish before the next
        // test line.
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        // MediaInfo takes a duration of 61,000 ms, shown as 01:01, and a preparation delay of 0,
        // so prepare completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(61_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob(job);
        JobHost.settle();
        return host;
    }

    static String text(HostActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /**
     * Uses the same ResourcePicker.pick choice as the player, so the expected icon matches
     * whichever of the two drawables is in use.
     */
    static final int PLAYING = ResourcePicker.pick(R.drawable.ls_listen_music_playing_icon, R.drawable.ls_listen_suspend_btn_port);
    static final int PAUSED = ResourcePicker.pick(R.drawable.ls_listen_music_pause_icon, R.drawable.ls_listen_play_btn_port);

    static int icon(HostActivity host, int id) {
        // Compares the resource id the drawable was created from, not the drawable objects.
        return shadowOf(((ImageView) host.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static View root(android.app.Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** Taps the row of the list at the position. */
    static void tapRow(RecyclerView list, int position) {
        // The RecyclerView binds holders only after layout. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Throws NullPointerException if the position is not bound after the forced layout.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        JobHost.settle();
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Animations off: Robolectric plays the turning disc out at once, which would run the clock 40 seconds ahead. */
    @Before
    public void animationsOff() {
        ValueAnimator.setDurationScale(0);
    }

    @Test
    public void thePlayerPlaysPausesSkipsAndChangesTheSpeed() {
        HostActivity host = open("Player: music player");
        View page = host.getWindow().getDecorView();
        assertEquals("Twinkle", text(host, R.id.disc_music_lyric));
        assertEquals("Nursery", text(host, R.id.disc_music_book_title));
        // 61,000 ms shown as minutes:seconds.
        assertEquals("01:01", text(host, R.id.disc_total_time));
        assertEquals(View.VISIBLE, host.findViewById(R.id.disc_function_panel).getVisibility());
        assertEquals(2, ((RecyclerView) host.findViewById(R.id.rv_music)).getAdapter().getItemCount());

        JobHost.tap(page, R.id.disc_play_pause_btn);
        // Advances the paused main-looper clock by 2.5 s, so the timed progress updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:03", text(host, R.id.disc_progress_time));
        assertEquals(PLAYING, icon(host, R.id.disc_play_pause_btn));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        MusicPlayViewNew disc = host.findViewById(R.id.layout_media_play_view);
        assertEquals(true, disc.discRotator.isRunning());
        JobHost.tap(page, R.id.disc_play_pause_btn);
        assertEquals(PAUSED, icon(host, R.id.disc_play_pause_btn));
        assertEquals(false, disc.discRotator.isRunning());

        // Item i2 shows its musicName and sourceTitle in place of a lesson and book title, and its
        // 30 s length.
        JobHost.tap(page, R.id.disc_next_btn);
        assertEquals("Clap", text(host, R.id.disc_music_lyric));
        assertEquals("Class songs", text(host, R.id.disc_music_book_title));
        assertEquals("00:30", text(host, R.id.disc_total_time));
        JobHost.tap(page, R.id.disc_previous_btn);
        assertEquals("Twinkle", text(host, R.id.disc_music_lyric));

        JobHost.tap(page, R.id.disc_play_speed);
        JobHost.tap(root(ShadowDialog.getLatestDialog()), "1.5x");
        // The speed icon is a fixed resource id, not a ResourcePicker choice.
        assertEquals(R.drawable.ls_listen_music_speed_1_5, icon(host, R.id.disc_play_speed));
    }

    @Test
    public void aTimeLimitCountsDownWhilePlaying() throws InterruptedException {
        HostActivity host = open("Player: music player");
        View page = host.getWindow().getDecorView();
        // Tapping the lyric area opens the time-limit dialog.
        JobHost.tap(page, R.id.rl_disc_lyric);
        JobHost.tap(root(ShadowDialog.getLatestDialog()), "10 minutes");
        assertEquals("Playback stops in 10 minutes", ShadowToast.getTextOfLatestToast());
        assertEquals("10:00", text(host, R.id.disc_time_total_remain));
        JobHost.tap(page, R.id.disc_play_pause_btn);
        // Real wall time passes here, not looper time. The remaining time drops one second from
        // 10:00.
        Thread.sleep(1500);
        JobHost.settle();
        assertEquals("09:59", text(host, R.id.disc_time_total_remain));
    }

    @Test
    public void musicIsDeletedFromTheListAndAnotherPlaylistIsPicked() {
        HostActivity host = open("Player: music player");
        View page = host.getWindow().getDecorView();
        RecyclerView music = host.findViewById(R.id.rv_music);
        // Row 1 is i2. Its menu opens a popup that Robolectric records on the application shadow.
        row(music, 1).findViewById(R.id.iv_item_menu).performClick();
        JobHost.settle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Delete the music", ((ImageTextContainer) menu.getContentView().findViewById(R.id.pop_music_delete)).getTextView().getText().toString());
        JobHost.tap(menu.getContentView(), R.id.pop_music_delete);
        JobHost.tap(root(ShadowDialog.getLatestDialog()), "OK");
        // The delete reaches the server table, not just the list.
        assertEquals(0, Server.table("playlistItems").rows().where("itemId", "i2").list.size());
        assertEquals(1, music.getAdapter().getItemCount());

        JobHost.tap(page, R.id.playlist_name);
        RecyclerView playlists = host.findViewById(R.id.rv_playlist);
        assertEquals(View.VISIBLE, playlists.getVisibility());
        // Playlist row 1 is p2, Morning, whose only item is i3.
        tapRow(playlists, 1);
        assertEquals("Morning", text(host, R.id.tv_name));
        assertEquals("Sunrise", text(host, R.id.disc_music_lyric));
        assertEquals(1, music.getAdapter().getItemCount());
    }

    @Test
    public void playlistsAreMadeRenamedAndDeleted() {
        HostActivity host = open("Player: music player");
        View page = host.getWindow().getDecorView();
        JobHost.tap(page, R.id.playlist_name);
        JobHost.tap(page, R.id.playlist_add_btn_new);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText("Bedtime");
        JobHost.tap(root(input), R.id.input_ok_btn);
        // The new playlist is stored on the server.
        assertEquals(1, Server.table("playlists").rows().where("musicPlaylistName", "Bedtime").list.size());
        RecyclerView playlists = host.findViewById(R.id.rv_playlist);
        // p1, p2 and the new Bedtime.
        assertEquals(3, playlists.getAdapter().getItemCount());

        JobHost.tap(page, R.id.playlist_edit);
        // In edit mode, row 1 (p2) offers a rename button.
        row(playlists, 1).findViewById(R.id.playlist_name_edit).performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_et)).setText("Evening");
        JobHost.tap(root(input), R.id.input_ok_btn);
        assertEquals("Evening", Server.table("playlists").require("p2").get("musicPlaylistName").getAsString());

        // deleting the picked playlists deletes them (it does not add them anywhere)
        tapRow(playlists, 1);
        // Rows 1 and 2 (p2 and Bedtime) are now both picked.
        tapRow(playlists, 2);
        JobHost.tap(host.findViewById(R.id.audio_playlist_view_new), R.id.iv_delete);
        JobHost.tap(root(ShadowDialog.getLatestDialog()), "OK");
        // Only p1 is left.
        assertEquals(1, Server.table("playlists").rows().list.size());
        assertEquals(1, playlists.getAdapter().getItemCount());
    }

    @Test
    public void theSingleListPlaysARowAndIsCleared() {
        HostActivity host = open("Player: music player (single list)");
        View page = host.getWindow().getDecorView();
        ListView rows = host.findViewById(R.id.playlist_list);
        // The single-list screen hides the multi-playlist view.
        assertEquals(View.GONE, host.findViewById(R.id.audio_playlist_view_new).getVisibility());
        assertEquals(2, rows.getAdapter().getCount());
        // populateItems makes the ListView create its row views, so getChildAt finds them.
        shadowOf(rows).populateItems();
        rows.getChildAt(1).findViewById(R.id.play_list_container_view).performClick();
        JobHost.settle();
        assertEquals("Clap", text(host, R.id.disc_music_lyric));
        assertEquals(PLAYING, icon(host, R.id.disc_play_pause_btn));

        JobHost.tap(page, R.id.playlist_remove_btn);
        JobHost.tap(page, R.id.ll_check_all);
        JobHost.tap(page, R.id.iv_delete);
        JobHost.tap(root(ShadowDialog.getLatestDialog()), "OK");
        // Check all followed by delete removes every p1 item on the server.
        assertEquals(0, Server.table("playlistItems").rows().where("playlistId", "p1").list.size());
        assertEquals(0, rows.getAdapter().getCount());

        JobHost.tap(page, R.id.disc_play_pause_btn);
        // Playing an empty list is refused with a toast.
        assertEquals("Please add music to the playlist first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLessonPlaysItsCyclesThenTheListMovesOnAndTheTimeStudiedIsRecorded() {
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        // The lesson on c.mp3 lasts 20 s and has cycle 2. It is followed by Bingo on b.mp3.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("c.mp3"), new ShadowMediaPlayer.MediaInfo(20_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li'}],"
                + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'Songs'}],"
                + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'isOldData': true,"
                + "   'audioPath': 'c.mp3', 'cycle': 2, 'contentType': 'EduLesson', 'contentId': 'l1'},"
                + "  {'itemId': 'i2', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'Bingo', 'isOldData': true, 'audioPath': 'b.mp3'}]}");
        HostActivity host = JobHost.openJob("Player: music player");
        JobHost.tap(host.getWindow().getDecorView(), R.id.disc_play_pause_btn);
        // At 20 s the first cycle ends and the lesson starts again, so it is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("Twinkle", text(host, R.id.disc_music_lyric));
        // At 41 s in total, both 20 s cycles have ended and the list has moved on to Bingo, still
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("Bingo", text(host, R.id.disc_music_lyric));
        assertEquals(PLAYING, icon(host, R.id.disc_play_pause_btn));
        List<JsonObject> records = Server.table("studyRecords").rows().where("contentId", "l1").list;
        // One study record per cycle, with the first lasting about 20,000 ms, give or take 300.
        assertEquals(2, records.size());
        assertEquals(20_000, records.get(0).get("duration").getAsInt(), 300);
    }

    @Test
    public void aSongOfSeveralPartsShowsTheirSummedTime() {
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp3"), new ShadowMediaPlayer.MediaInfo(61_000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("b.mp3"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // i2 now has two parts, a.mp3 and b.mp3: 61 s plus 30 s makes 91 s, shown as 01:31.
        JobHost.seed(DATA.replace("'musicUrls': ['b.mp3']", "'musicUrls': ['a.mp3', 'b.mp3']"));
        HostActivity host = JobHost.openJob("Player: music player");
        JobHost.tap(host.getWindow().getDecorView(), R.id.disc_next_btn);
        assertEquals("Clap", text(host, R.id.disc_music_lyric));
        assertEquals("01:31", text(host, R.id.disc_total_time));
    }
}
