/*
 * Handles the reply to the lesson lookup that openBookOrLesson starts for a single-lesson item. It
 * keeps the list object, the loading dialog, the picked item and the caller's finish callback for
 * SingleLessonCallback to read. It closes the dialog and hands a lone returned lesson to
 * checkLesson.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.media.model.LessonResponse;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;

import selector.MediaItem;

import callback.FinishCallback;

class LessonLoadCallback implements ResponseCallback<LessonResponse> {

    public LessonLoadCallback(SelectLessonsAddToPlayerlist playerlist, LoadingDialog dialog, MediaItem selection, FinishCallback finishCallback) {
        this.playerlist = playerlist;
        this.dialog = dialog;
        this.selection = selection;
        this.finishCallback = finishCallback;
    }

    final SelectLessonsAddToPlayerlist playerlist;
    final LoadingDialog dialog;
    final MediaItem selection;
    final FinishCallback finishCallback;

    @Override
    public void onResponse(LessonResponse response, Exception ex) {
        // The dialog is closed before the checks, so it goes away on errors and empty replies too.
        dialog.dismiss();
        // Only a reply with exactly one lesson goes on; an exception, a null list, no lessons or
        // several lessons end here after the dialog closes.
        if (response != null && response.lessons != null && response.lessons.size() == 1) {
            playerlist.checkLesson(response.lessons.get(0), 0, new SingleLessonCallback(this, response));
        }

    }
}
