package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHelper;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eVoiceAssessType;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.model.bookview.BookViewHelper;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.LessonProvider;
import selection.MediaSelectListener;
import selection.SelectListener;
import selection.SelectedContent;

import callback.FinishCallback;

import java.util.List;
import java.util.Map;

/**
 * Selection listener that shares whatever is picked (a share, a lesson, or a media item) to the
 * group held in Parameter. It always runs in share mode with single select and no page selection.
 */
public class SelectLessonShareToGroup implements LessonProvider, SelectListener, MediaSelectListener {
    /**
     * Travels inside an Intent. The target activity calls create to rebuild the listener around
     * its own activity.
     */
    private static class Parameter implements iActivityListenerCreator<LessonProvider> {

        public String groupId;

        public String groupName;

        public Parameter(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public LessonProvider create(ActivityHelper activity) {
            // The host activity must be a BaseActivity, or the cast throws.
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
    public void onLessonClicked(SSimpleLesson lesson, int position) {

    }

    @Override
    public void fillIntent(Intent intent) {
        // Lets the launched screen rebuild this listener from the intent.
        IntentUtils.putCreator(intent, parameter);
    }

    @Override
    public boolean onSelectShareMedia(SShare share, FinishCallback callback) {
        return handleSelectedMedia(SelectedContent.fromShare(share), callback);
    }

    @Override
    public boolean onSelectShare(SShare share, FinishCallback callback) {
        shareToGroup(share, callback);
        // The share outcome arrives through callback.
        return false;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public void onPagesSelected(Map<String, List<LessonAssets>> map) {

    }

    @Override
    public void onWorkcellsFound(SSimpleLesson lesson, int foundWorkcellSize) {

    }

    @Override
    public boolean canSelectPages() {
        return false;
    }

    @Override
    public boolean isShareMode() {
        return true;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public boolean isCreatingHomework() {
        return false;
    }

    /**
     * Data that is neither SShare nor SSimpleLesson does nothing, and callback is never called.
     */
    private void shareToGroup(Object data, FinishCallback callback) {
        if (data instanceof SShare) {
            SShare review = (SShare) data;
            BookViewHelper.shareBook(activity, review, parameter.groupId, parameter.groupName, callback);
        } else if (data instanceof SSimpleLesson) {
            SSimpleLesson course = (SSimpleLesson) data;
            BookViewHelper.shareLesson(activity, course, parameter.groupId, parameter.groupName, callback);
        }
    }

    @Override
    public void onSelectWork(SSimpleLesson lesson, int workPosition, FinishCallback callback) {
        // Works are not shared; this reports success straight away.
        callback.onFinish(true);
    }

    @Override
    public void onSelectLesson(SSimpleLesson lesson, SelectType selectType, int workPosition, int workCellPosition, FinishCallback callback) {
        shareToGroup(lesson, callback);
    }

    public boolean handleSelectedMedia(SelectedContent selectedContent, FinishCallback callback) {
        // Non-book content is shared directly. A book first opens the lesson list so a single
        // lesson can be picked.
        if (selectedContent.bookType != eBookType.book) {
            BookViewHelper.shareContent(activity, selectedContent.id, selectedContent.bookType, selectedContent.title,
                    selectedContent.contentType, parameter.groupId, parameter.groupName, callback);
        } else {
            Intent intent = new Intent(activity, SelectLessonsActivity.class);
            intent.putExtra("mediaId", selectedContent.id);
            if (selectedContent.voiceAssessType != null) {
                // Sent as the enum name, because SelectLessonsActivity parses it back with
                // valueOf.
                intent.putExtra("kVoiceAssessType", selectedContent.voiceAssessType.toString());
            }
            // The key must match the one SelectLessonsActivity reads, spelling included, so the
            // lesson screen rebuilds this same listener.
            intent.putExtra("kActivityLisstenerCreator", parameter);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            activity.launchForResult(intent, new ActivityHelper.ActivityResultListener() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // Reports success only for RESULT_OK.
                    callback.onFinish(resultCode == Activity.RESULT_OK);
                }
            });
        }
        // Always false; the outcome goes through callback.
        return false;
    }

    @Override
    public boolean onSelectMedia(SMedia media, FinishCallback callback) {
        return handleSelectedMedia(SelectedContent.fromMedia(media), callback);
    }

    /**
     * Gives callers a creator without exposing Parameter.
     */
    public static iActivityListenerCreator<LessonProvider> createParameter(String groupId, String groupName) {
        return new Parameter(groupId, groupName);
    }
}
