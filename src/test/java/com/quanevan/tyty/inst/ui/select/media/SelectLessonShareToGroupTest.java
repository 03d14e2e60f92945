/*
 * Seeds a teacher with one favourite book (a collections row) that holds one chapter of two audio
 * lessons, then opens the job that shares a lesson of a favourite to a group. Picking the book at
 * cell 0 starts a lesson activity, whose cells must list the lessons in index order. Picking the
 * second lesson there writes one share to g1 whose mediaId is the lesson id l2, not the book id
 * b1.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.ui.select.PickerFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.profile.JobHost;
import backend.Server;

/** A favourite book opens its lessons; the lesson tapped there is shared to the group. */
@RunWith(RobolectricTestRunner.class)
public class SelectLessonShareToGroupTest {
    /**
     * The lessons carry index 0 and 1 within chapter ch1, which fixes the order the title cells
     * are compared against.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'groups': [{'id': 'g1', 'name': 'Piano beginners', 'teacherId': 't1'}],"
            + "'collections': [{'mediaId': 'b1', 'userId': 't1', 'title': 'Little Bear', 'bookType': 'book'}],"
            + "'chapters': [{'chapterId': 'ch1', 'mediaId': 'b1', 'index': 0, 'title': 'Morning'}],"
            + "'lessons': [{'lessonId': 'l1', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 0, 'title': 'Little Bear wakes up', 'hasAudio': true},"
            + " {'lessonId': 'l2', 'mediaId': 'b1', 'chapterId': 'ch1', 'index': 1, 'title': 'Breakfast', 'hasAudio': true}]}";

    @Test
    public void aLessonOfAFavouriteBookIsSharedToTheGroup() {
        JobHost.seed(DATA);
        HostActivity host = JobHost.openJob("Share a lesson of a favourite to a group");
        PickerFlow.pick(host, 0);
        // The book pick starts a second activity rather than sharing at once; started returns that
        // activity so the test can pick inside it.
        Activity lessons = PickerFlow.started(host);
        assertEquals(Arrays.asList("Little Bear wakes up", "Breakfast"), PickerFlow.cells(lessons, R.id.lesson_cell_title));
        PickerFlow.pick(lessons, 1);
        List<JsonObject> shared = Server.table("shares").rows().where("targetId", "g1").list;
        // Exactly one share row exists for g1, so the book pick on its own wrote nothing.
        assertEquals(1, shared.size());
        assertEquals("l2", shared.get(0).get("mediaId").getAsString());
        // The share is already checked before this hand-back, so it is written on the lesson pick
        // itself, not when the result returns to the host.
        PickerFlow.returnResult(host, lessons);
    }
}
