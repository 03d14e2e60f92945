/*
 * Robolectric tests of MusicPlaylist over a seeded server: loaded signs in teacher t1, fetches the
 * playlists, loads p1's three lessons A, B and C, and hands the playlist to each test. The tests
 * move through the list, remove, reorder, append, share, create and delete, then check both the
 * playlist's own items and the server's "playlistItems" table, which stored reads back. Every
 * server call is followed by JobHost.settle before its result is checked.
 */
package player.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.musicplaylist.MusicPlaylistItem;
import com.quanevan.service.social.model.musicplaylist.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.profile.JobHost;
import backend.Server;

/** The rules of the music playlist that the player panel plays through: moving on, and the changes it stores on the server. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlaylistTest {
    /** The signed-in teacher's playlist p1 of three lessons, loaded. */
    private static MusicPlaylist loaded() {
        JobHost.seed("{'account': {'userId': 't1'}, 'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li'}],"
                + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'Songs'},"
                + "  {'musicPlaylistId': 'p2', 'userId': 't2', 'number': 1, 'musicPlaylistName': 'Not mine'}],"
                + " 'playlistItems': [{'itemId': 'a', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'A'},"
                + "  {'itemId': 'b', 'playlistId': 'p1', 'number': 2, 'lessonTitle': 'B'},"
                + "  {'itemId': 'c', 'playlistId': 'p1', 'number': 3, 'lessonTitle': 'C'}]}");
        MusicPlaylist playlist = new MusicPlaylist(null);
        List<MusicPlaylistItem> mine = new ArrayList<>();
        playlist.fetchPlaylists(mine::addAll);
        JobHost.settle();
        // Only p1 comes back: p2 belongs to t2, not to the signed-in t1.
        assertEquals(1, mine.size());
        playlist.loadMusicItem(mine.get(0), null);
        // Settling lets the item load finish before the playlist is returned.
        JobHost.settle();
        return playlist;
    }

    private static List<String> titles(List<PlaylistItem> items) {
        List<String> titles = new ArrayList<>();
        for (PlaylistItem item : items) titles.add(item.lessonTitle);
        return titles;
    }

    /** The lessons of p1 as the server now keeps them, in their order. */
    private static List<String> stored() {
        List<JsonObject> items = Server.table("playlistItems").rows().where("playlistId", "p1").list;
        // Sorts by each row's "number", the order the server keeps, so the result does not depend
        // on the table's row order.
        items.sort(Comparator.comparingInt(item -> item.get("number").getAsInt()));
        List<String> titles = new ArrayList<>();
        for (JsonObject item : items) titles.add(item.get("lessonTitle").getAsString());
        return titles;
    }

    @Test
    public void movingOnWrapsAndSingleModeKeepsTheEndedLesson() {
        MusicPlaylist playlist = loaded();
        // The previous item of the freshly loaded playlist is C, the last lesson.
        assertEquals("C", playlist.getPreviousItem().lessonTitle);
        playlist.setCurrentIndex(2);
        assertTrue(playlist.setRepeat(false));
        // With repeat off at index 2, the next item wraps round to A.
        assertEquals("A", playlist.getNextItem().lessonTitle);
        playlist.setPlaylistId("single");
        // Under the playlist id "single", setRepeat(false) returns false and the next item stays
        // A; turning repeat on returns true and gives B.
        assertFalse(playlist.setRepeat(false));
        assertEquals("A", playlist.getNextItem().lessonTitle);
        assertTrue(playlist.setRepeat(true));
        assertEquals("B", playlist.getNextItem().lessonTitle);
        playlist.setShuffle(true);
        // With shuffle on, the next item differs after each of ten calls to next().
        for (int i = 0; i < 10; i++) {
            String before = playlist.getNextItem().lessonTitle;
            playlist.next();
            assertNotEquals(before, playlist.getNextItem().lessonTitle);
        }
    }

    @Test
    public void removingALessonKeepsTheCurrentOneAndTheServerDropsIt() {
        MusicPlaylist playlist = loaded();
        playlist.setCurrentIndex(2);
        playlist.removeItem(0);
        JobHost.settle();
        // Removing A, which sits ahead of the current index, leaves C as the next item, and the
        // server keeps only B and C, in that order.
        assertEquals("C", playlist.getNextItem().lessonTitle);
        assertEquals(Arrays.asList("B", "C"), stored());
    }

    @Test
    public void theSavedOrderIsStoredAndTheCurrentLessonStays() {
        MusicPlaylist playlist = loaded();
        List<PlaylistItem> reversed = new ArrayList<>(playlist.getItems());
        Collections.reverse(reversed);
        boolean[] saved = new boolean[1];
        // Saves p1 in reverse order, C, B, A, and the callback's flag records whether it
        // succeeded.
        playlist.saveOrder(playlist.getMusicItems(), reversed, ok -> saved[0] = ok);
        JobHost.settle();
        assertTrue(saved[0]);
        assertEquals("A", playlist.getNextItem().lessonTitle);
        // A stays the next item, now at index 2 of the new order, and the server numbers the
        // lessons C, B, A.
        assertEquals(2, playlist.getCurrentIndex());
        assertEquals(Arrays.asList("C", "B", "A"), stored());
    }

    @Test
    public void addedLessonsAndSharesComeAfterTheLast() {
        MusicPlaylist playlist = loaded();
        PlaylistItem d = new PlaylistItem();
        d.lessonTitle = "D";
        playlist.addItems(Collections.singletonList(d), null);
        SShare share = new SShare();
        share.shareId = "sh1";
        share.title = "Minuet";
        playlist.shareItem(RuntimeEnvironment.getApplication(), share, null);
        JobHost.settle();
        // D from addItems and the share titled Minuet both follow C, in call order, both locally
        // and on the server.
        assertEquals(Arrays.asList("A", "B", "C", "D", "Minuet"), titles(playlist.getItems()));
        assertEquals(Arrays.asList("A", "B", "C", "D", "Minuet"), stored());
    }

    @Test
    public void aNewPlaylistHoldsTheAlbumsLessonsAndBecomesCurrent() {
        MusicPlaylist playlist = loaded();
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = "l1";
        lesson.title = "Lesson 1";
        lesson.audioUrl = "l1.mp3";
        playlist.createPlaylist(Collections.singletonList(lesson), "Album", "Empty album", RuntimeEnvironment.getApplication(), true);
        JobHost.settle();
        assertEquals("Album", playlist.getTitle());
        PlaylistItem item = playlist.getNextItem();
        // The new playlist's item takes its lesson title from the lesson, its book title from the
        // album name and its audio path from the lesson's audioUrl.
        assertEquals(Arrays.asList("Lesson 1", "Album", "l1.mp3"), Arrays.asList(item.lessonTitle, item.bookTitle, item.audioPath));

        List<MusicPlaylistItem> mine = new ArrayList<>();
        playlist.fetchPlaylists(mine::addAll);
        JobHost.settle();
        // The new playlist is listed second, after p1.
        assertEquals("Album", mine.get(1).musicPlaylistName);
        String album = mine.get(1).musicPlaylistId;
        playlist.deleteMusicItem(mine.get(1), null);
        JobHost.settle();
        assertEquals(1, playlist.getMusicItems().size());
        // Deleting it leaves one playlist and no stored items under its id.
        assertTrue(Server.table("playlistItems").rows().where("playlistId", album).list.isEmpty());
    }
}
