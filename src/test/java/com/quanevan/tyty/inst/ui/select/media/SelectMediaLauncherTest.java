package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.common.util.concurrent.MoreExecutors;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.profile.JobHost;
import backend.Server;

/** The music player's add button opens the book picker for the playlist; the lessons it hands back make a playlist. */
@RunWith(RobolectricTestRunner.class)
public class SelectMediaLauncherTest {
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1', 'features': {'addMusic': true}}],"
            + " 'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + " 'playlists': [{'musicPlaylistId': 'p1', 'userId': 't1', 'number': 1, 'musicPlaylistName': 'All music', 'hasAll': true}],"
            + " 'playlistItems': [{'itemId': 'i1', 'playlistId': 'p1', 'number': 1, 'lessonTitle': 'Twinkle', 'isOldData': true, 'contentId': 'l1'}]}";

    @Test
    public void theAddButtonOpensTheBookPickerAndItsLessonsMakeAPlaylist() {
        AppConfig.services.executor = MoreExecutors.newDirectExecutorService();
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Player: music player");
        JobHost.tap(host.getWindow().getDecorView(), R.id.playlist_add_btn_new);
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectBookActivity_H.class.getName(), asked.intent.getComponent().getClassName());

        SelectLessonsAddToPlayerlist.Parameter picks = (SelectLessonsAddToPlayerlist.Parameter) asked.intent.getSerializableExtra("kActivityLisstenerCreator");
        SSimpleLesson lesson = new SSimpleLesson();
        lesson.lessonId = "l9";
        lesson.title = "Rain";
        picks.mLessons.put(lesson.lessonId, lesson);
        picks.bookTitle = "Rain Song";
        Intent result = new Intent();
        IntentUtils.putObject(result, picks);
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, result);
        JobHost.settle();
        assertEquals(1, Server.table("playlistItems").rows().where("lessonId", "l9").list.size());
    }
}
