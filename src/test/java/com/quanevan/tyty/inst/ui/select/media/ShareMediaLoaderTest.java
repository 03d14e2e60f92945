/*
 * Checks how ShareMediaLoader turns a share into a book and one lesson, using seeded media and
 * lessons. Each test goes through load. It seeds the data, builds a host activity, and fills an
 * SShare with a content type and either a mediaId or a lessonId. It then records the titles the
 * loader's callback receives.
 */
package com.quanevan.tyty.inst.ui.select.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.profile.JobHost;

/** A share resolves to its book and one lesson: a book share to its first lesson, a lesson share to its book. */
@RunWith(RobolectricTestRunner.class)
public class ShareMediaLoaderTest {
    /**
     * Lessons of m1 are listed with index 2 before index 1, so the first lesson by index is l1,
     * not the first row; l9 points at a mediaId that has no media row.
     */
    static final String DATA = "{'account': {'userId': 't1'}, 'institutions': [{'id': 'i1'}],"
            + "'users': [{'userId': 't1', 'role': 'groupAdmin', 'institutionId': 'i1'}],"
            + "'media': [{'mediaId': 'm1', 'title': 'Piano Book 1'}],"
            + "'lessons': [{'lessonId': 'l2', 'mediaId': 'm1', 'title': 'Scales', 'index': 2},"
            + " {'lessonId': 'l1', 'mediaId': 'm1', 'title': 'Posture', 'index': 1},"
            + " {'lessonId': 'l9', 'mediaId': 'gone', 'title': 'Orphan'}]}";

    /**
     * Slot 0 holds the media title and slot 1 the lesson title; both stay null when the callback
     * never runs.
     */
    private final String[] loaded = new String[2];

    private void load(eContentType type, String mediaId, String lessonId) {
        JobHost.seed(DATA);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        SShare share = new SShare();
        share.contentType = type;
        share.mediaId = mediaId;
        share.lessonId = lessonId;
        // The callback reads both titles directly, so it assumes the loader passes a non-null
        // media and lesson whenever it calls back.
        new ShareMediaLoader(host, share).loadMediaForShare((media, lesson) -> {
            loaded[0] = media.title;
            loaded[1] = lesson.title;
        });
        // Lets pending work finish so the callback has run, or had its chance to run, before the
        // assertions read the slots.
        JobHost.settle();
    }

    @Test
    public void aBookShareGivesTheBookAndItsFirstLesson() {
        load(eContentType.EduBook, "m1", null);
        assertEquals("Piano Book 1", loaded[0]);
        // Posture is l1 with index 1, the lowest index in m1, although it is seeded second.
        assertEquals("Posture", loaded[1]);
    }

    @Test
    public void aLessonShareGivesTheLessonAndItsBook() {
        load(eContentType.EduLesson, null, "l2");
        assertEquals("Piano Book 1", loaded[0]);
        assertEquals("Scales", loaded[1]);
    }

    @Test
    public void aLessonWhoseBookIsGoneGivesNothing() {
        load(eContentType.EduLesson, null, "l9");
        // Only the media slot is checked; it stays null, so no book title comes back for a lesson
        // whose mediaId matches no media row.
        assertNull(loaded[0]);
    }
}
