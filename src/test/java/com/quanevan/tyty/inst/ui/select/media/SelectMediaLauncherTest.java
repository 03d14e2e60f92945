/*
 * Drives the music player's add button through the book picker and its lesson list, and checks
 * which lessons reach the playlist. Control nests two activities deep: the host starts the book
 * picker, expected to be SelectBookActivity_H. The picker then starts the lesson list for the
 * first cover under All content. Results are handed back inner first. Only a lesson flagged
 * hasAudio may be picked; the other is refused with a toast, and after Done only l9 gets a
 * playlistItems row.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static app.profile.JobHost.tap;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.pick;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.returnResult;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.started;
import static com.quanevan.tyty.inst.ui.select.PickerFlow.tapNth;

import android.app.Activity;

import com.google.common.util.concurrent.MoreExecutors;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.profile.JobHost;
import backend.Server;

/** The music player's add button opens the book picker for the playlist; the lessons with audio picked in a book come back and join the playlist. */
@RunWith(RobolectricTestRunner.class)
public class SelectMediaLauncherTest {
    /**
     * The institution has its addMusic feature on, and the book reaches the picker through t1's
     * shares row for b1. Lesson l8 has no hasAudio field, which the test expects to count as no
     * audio.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'features': {'addMusic': true}}],"
            + " 'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'All music', 'hasAll': true}],"
            + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'isOldData': true, 'contentId': 'l1'}],"
            + " 'shares': [{'shareId': 'sh2', 'userId': 't1', 'title': 'Little Bear', 'contentType': 'EduBook', 'bookType': 'book', 'mediaId': 'b1'}],"
            + " 'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'title': 'Morning'}],"
            + " 'lessons': [{'lessonId': 'l9', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 0, 'title': 'Rain', 'hasAudio': true},"
            + " {'lessonId': 'l8', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 1, 'title': 'Breakfast'}]}";

    @Test
    public void theAddButtonsBookPickerHandsTheLessonsWithAudioBackAndTheyJoinThePlaylist() {
        // A direct executor runs each submitted task on the calling thread, so work the app hands
        // to this executor is done before the next test step runs.
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Player: music player");
        // The add button is found by id in the player's window; tapping it is what starts the book
        // picker.
        JobHost.tap(host.getWindow().getDecorView(), R.id.playlist_add_btn_new);
        Activity picker = started(host);
        assertEquals(SelectBookActivity_H.class, picker.getClass());
        tap(picker.getWindow().getDecorView(), "All content");
        // Cover 0 is b1, the only book seeded in shares.
        tapNth(picker, R.id.library_paper_cover, 0);
        Activity lessons = started(picker);
        // Cell 1 is l8, the lesson without audio, so this pick is refused; the final count of zero
        // rows for l8 shows it was not kept.
        pick(lessons, 1);
        assertEquals("This lesson has no audio and cannot join the playlist", ShadowToast.getTextOfLatestToast());
        // Cell 0 is l9, which has audio and is kept as the selection that Done confirms.
        pick(lessons, 0);
        tap(lessons.getWindow().getDecorView(), "Done");
        // The lesson list's result goes to the book picker first, then the picker's result goes to
        // the host; the playlistItems rows are only checked after both.
        returnResult(picker, lessons);
        returnResult(host, picker);
        assertEquals(1, Server.table("playlistItems").rows().where("lessonId", "l9").list.size());
        assertEquals(0, Server.table("playlistItems").rows().where("lessonId", "l8").list.size());
    }
}
