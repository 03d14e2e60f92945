/*
 * Adds a share, a lesson or any content to a group's shared material. Each public method reduces
 * its input to a content id and a content type and passes them to add. add sends one group share
 * request and reports the checked reply to the callback.
 */
package com.quanevan.tyty.common.model.bookview;

import android.app.Activity;

import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.inst.R;

import callback.FinishCallback;

/** Adds a book or a lesson to a group's shared material. */
public final class BookViewShare {
    private BookViewShare() {
    }

    public static void addShareToGroup(Activity activity, SShare share, String groupId, String groupName, FinishCallback callback) {
        add(activity, share.mediaId, share.contentType, groupId, groupName, callback);
    }

    public static void addLessonToGroup(Activity activity, SSimpleLesson lesson, String groupId, String groupName, FinishCallback callback) {
        // A lesson is always shared with the content type EduLesson.
        add(activity, lesson.lessonId, eContentType.EduLesson, groupId, groupName, callback);
    }

    /** Adds a content (a book of another kind, a show, a work) to the group. */
    public static void addContentToGroup(Activity activity, String contentId, eBookType bookType, String title, eContentType type,
                                         String groupId, String groupName, FinishCallback callback) {
        add(activity, contentId, type, groupId, groupName, callback);
    }

    /**
     * The callback is called with no null check, so it must not be null. It receives what
     * ResponseChecker.check makes of the reply, given the share_to_group text filled in with the
     * group's name.
     */
    private static void add(Activity activity, String contentId, eContentType type, String groupId, String groupName, FinishCallback callback) {
        // The option targets the group by its id, with the group share type.
        ShareOption option = ShareOption.createShareOptionNotToReadingArea(contentId, ShareOption.eShareType.group, type, groupId);
        CommonServices.shareService.share(option, (response, e) ->
                callback.onFinish(ResponseChecker.check(activity, response, e, activity.getString(R.string.share_to_group, groupName), true)));
    }
}
