/*
 * Finishes the single-lesson path after checkLesson has judged the one fetched lesson. On success
 * it writes that lesson into the list's Parameter, creating a non-batch Parameter if none is set.
 * It also takes the book id and title from the picked item, sets the total to 1 and reports true
 * to the caller's finish callback. On failure it does nothing further.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.service.media.model.SSimpleLesson;

import callback.FinishCallback;

class SingleLessonCallback implements FinishCallback {

    final LessonLoadCallback lessonLoadCallback;
    final LessonResponse response;

    SingleLessonCallback(LessonLoadCallback lessonLoadCallback, LessonResponse response) {
        this.lessonLoadCallback = lessonLoadCallback;
        this.response = response;
    }

    @Override
    public void onFinish(boolean success) {
        if (success) {
            // Index 0 is always present, because LessonLoadCallback only creates this callback for
            // a reply holding exactly one lesson.
            SSimpleLesson lesson = response.lessons.get(0);
            // The field can be replaced through setParameter or restoreParameter, so it is checked
            // and recreated before the writes below.
            if (SelectLessonsAddToPlayerlist.getParameter(lessonLoadCallback.playerlist) == null) {
                SelectLessonsAddToPlayerlist.setParameter(lessonLoadCallback.playerlist, new SelectLessonsAddToPlayerlist.Parameter(false));
            }
            SelectLessonsAddToPlayerlist.getParameter(lessonLoadCallback.playerlist).bookId = lessonLoadCallback.selection.mediaId;
            SelectLessonsAddToPlayerlist.getParameter(lessonLoadCallback.playerlist).bookTitle = lessonLoadCallback.selection.title;
            SelectLessonsAddToPlayerlist.getParameter(lessonLoadCallback.playerlist).mTotalLessons = 1;
            SelectLessonsAddToPlayerlist.getParameter(lessonLoadCallback.playerlist).mLessons.put(lesson.lessonId, lesson);
            lessonLoadCallback.finishCallback.onFinish(true);
        }
    }
}
