/*
 * Plugs into the lesson and media selection screens as their provider and listener, turning each
 * selection into a share to one group given by groupId and groupName. The nested Parameter travels
 * through intents and is turned back into an instance by create on the receiving screen. Non-book
 * content is shared directly. Book media opens SelectLessonsActivity with the same Parameter, so
 * lessons picked there are shared to the same group. The other callbacks are empty or return fixed
 * answers: single selection, add only, no select all.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookViewShare;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.LessonProvider;
import selection.MediaSelectListener;
import selection.CourseProvider;
import selectlistener.ShareItem;

import callback.FinishCallback;

import java.util.List;
import java.util.Map;

public class SelectLessonShareToGroup implements LessonProvider, CourseProvider, MediaSelectListener {
    /**
     * Carries the group id and name between screens; create builds the listener for whatever
     * activity hosts it.
     */
    private static class Parameter implements iActivityListenerCreator<LessonProvider> {

        public String groupId;

        public String groupName;

        public Parameter(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public LessonProvider create(ActivityHost activity) {
            // The host's activity must be a BaseActivity, or this cast throws.
            return new SelectLessonShareToGroup((BaseActivity) activity.getActivity(), this);
        }

    }

    private Parameter parameter;

    BaseActivity activity;

    private SelectLessonShareToGroup(BaseActivity activity, Parameter parameter) {
        this.parameter = parameter;
        this.activity = activity;
    }

    @Override
    public void onLessonSelectChanged(SSimpleLesson lesson, int position) {

    }

    @Override
    public void fillResult(Intent intent) {
        // Writes the Parameter into the result intent, so the caller can recover the group.
        IntentUtils.putObject(intent, parameter);
    }

    @Override
    public boolean selectShareMedia(SShare share, FinishCallback callback) {
        return handleSelectedMedia(ShareItem.fromShare(share), callback);
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback callback) {
        // Returns false after starting the share; success is reported through callback instead.
        shareToGroup(share, callback);
        return false;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public void setCheckedPages(Map<String, List<LessonAssets>> map) {

    }

    public void onWorkcellsFound(SSimpleLesson lesson, int foundWorkcellSize) {

    }

    @Override
    public boolean canSelectAll() {
        return false;
    }

    /**
     * Together with the two methods around it, these fixed answers make the screen single-select
     * and add-only, with no select-all.
     */
    @Override
    public boolean isAddOnly() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    public boolean isCreatingHomework() {
        return false;
    }

    /**
     * Dispatches on the runtime type: shares and lessons are added to the group, and any other
     * object is ignored without calling callback.
     */
    private void shareToGroup(Object data, FinishCallback callback) {
        if (data instanceof SShare) {
            SShare share = (SShare) data;
            BookViewShare.addShareToGroup(activity, share, parameter.groupId, parameter.groupName, callback);
        } else if (data instanceof SSimpleLesson) {
            SSimpleLesson lesson = (SSimpleLesson) data;
            BookViewShare.addLessonToGroup(activity, lesson, parameter.groupId, parameter.groupName, callback);
        }
    }

    @Override
    public void checkLesson(SSimpleLesson lesson, int workPosition, FinishCallback callback) {
        callback.onFinish(true);
    }

    @Override
    public void selectLesson(SSimpleLesson lesson, SelectType selectType, int workPosition, int workCellPosition, FinishCallback callback) {
        // Ignores selectType and both positions; only the lesson is shared.
        shareToGroup(lesson, callback);
    }

    /**
     * Always returns false. Non-book content is added to the group directly. A book opens
     * SelectLessonsActivity with its mediaId, with the voice assessment type as its enum name,
     * which that screen parses back with valueOf, and with this Parameter, which recreates this
     * listener there. callback gets true only when that screen ends with RESULT_OK.
     */
    public boolean handleSelectedMedia(ShareItem selectedContent, FinishCallback callback) {
        if (selectedContent.bookType != eBookType.book) {
            BookViewShare.addContentToGroup(activity, selectedContent.id, selectedContent.bookType, selectedContent.title,
                    selectedContent.contentType, parameter.groupId, parameter.groupName, callback);
        } else {
            Intent intent = new Intent(activity, SelectLessonsActivity.class);
            intent.putExtra("mediaId", selectedContent.id);
            if (selectedContent.voiceAssessType != null) {
                intent.putExtra("kVoiceAssessType", selectedContent.voiceAssessType.toString());
            }
            intent.putExtra("kActivityLisstenerCreator", parameter);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.startActivityForResult(intent, new com.quanevan.common.UI.activity.ActivityResults.ActivityResultListener() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    callback.onFinish(resultCode == Activity.RESULT_OK);
                }
            });
        }
        return false;
    }

    @Override
    public boolean selectMedia(SMedia media, FinishCallback callback) {
        return handleSelectedMedia(ShareItem.fromMedia(media), callback);
    }

    /**
     * Public factory, since Parameter itself is private.
     */
    public static iActivityListenerCreator<LessonProvider> createParameter(String groupId, String groupName) {
        return new Parameter(groupId, groupName);
    }
}
