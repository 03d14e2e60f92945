/*
 * A single-select provider adds books, lessons and shares to a group identified by id and name.
 * Media, shares and lessons go to shareByOption, which rejects Agc content with an error toast.
 * Otherwise shareByOption sends a group-type share option to the share service, and on success it
 * finishes the callback, shows a toast and posts an app event. Share media takes another path,
 * through shareObject to BookViewShare's group helpers. The private Parameter holds the group and
 * serves as both the creator passed in the intent and the result filled back.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;

import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eBookType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.model.bookview.BookViewShare;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;
import selection.LessonProvider;
import selection.MediaSelectListener;
import selectlistener.ShareItem;

import callback.FinishCallback;

import java.util.List;
import java.util.Map;

import toast.ToastUtils;

import resource.ResourceUtils;

public class SelectBookShareToGroup implements CourseProvider, MediaSelectListener, LessonProvider {

    BaseActivity activity;
    private Parameter parameter;

    /**
     * Private: instances come only from Parameter.create.
     */
    private SelectBookShareToGroup(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    public static iActivityListenerCreator<CourseProvider> createParameter(String groupId, String groupName) {
        return new Parameter(groupId, groupName);
    }

    /**
     * Returns false at once; finishCallback is handed to the BookViewShare helper.
     */
    @Override
    public boolean selectShareMedia(SShare item, FinishCallback finishCallback) {
        shareObject(item, finishCallback);
        return false;
    }

    @Override
    public void setCheckedPages(Map<String, List<LessonAssets>> lessonAssetsMap) {

    }

    /**
     * Unlike the friend variant, a lesson selection change does nothing here.
     */
    @Override
    public void onLessonSelectChanged(SSimpleLesson item, int position) {

    }

    @Override
    public void fillResult(Intent intent) {
        IntentUtils.putObject(intent, parameter);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    /**
     * Returns false at once; for non-Agc content the outcome arrives later through finishCallback
     * from the share response.
     */
    public boolean shareItem(ShareItem shareItem, FinishCallback finishCallback) {
        shareByOption(shareItem.contentType, shareItem.bookType, shareItem.title, shareItem.id, finishCallback);
        return false;
    }

    @Override
    public boolean canSelectAll() {
        return false;
    }

    @Override
    public boolean selectMedia(SMedia item, FinishCallback finishCallback) {
        ShareItem shareItem = ShareItem.fromMedia(item);
        return shareItem(shareItem, finishCallback);
    }

    @Override
    public void checkLesson(final SSimpleLesson item, int position, final FinishCallback finishCallback) {
        // Checking succeeds immediately; sharing happens only in selectLesson.
        finishCallback.onFinish(true);
    }

    @Override
    public void selectLesson(final SSimpleLesson item, SelectType selectType, int position, int tag, final FinishCallback finishCallback) {
        // Lessons carry no book type, so null is passed.
        shareByOption(item.getContentType(), null, item.title, item.mediaId, finishCallback);
    }

    @Override
    public boolean selectShare(SShare item, FinishCallback finishCallback) {
        ShareItem shareItem = ShareItem.fromShare(item);
        return shareItem(shareItem, finishCallback);
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    public boolean isAddToGroup() {
        return true;
    }

    @Override
    public void toggleLesson(SSimpleLesson item, int position) {

    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    /**
     * Only SShare and SSimpleLesson are handled, each with the group id and name; any other object
     * does nothing and the callback is not called.
     */
    private void shareObject(Object shareObject, FinishCallback finishCallback) {
        if (shareObject instanceof SShare) {
            SShare item = (SShare) shareObject;
            BookViewShare.addShareToGroup(activity, item, parameter.groupId, parameter.groupName, finishCallback);
        } else if (shareObject instanceof SSimpleLesson) {
            SSimpleLesson item = (SSimpleLesson) shareObject;
            BookViewShare.addLessonToGroup(activity, item, parameter.groupId, parameter.groupName, finishCallback);
        }
    }

    private void shareByOption(eContentType contentType, eBookType bookType, String title, String id, final FinishCallback finishCallback) {
        // Agc content is refused before any request, and finishCallback is not called; every other
        // content type is shared to the group by its id.
        if (contentType != eContentType.Agc) {
            ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(id, ShareOption.eShareType.group, contentType, parameter.groupId);
            CommonServices.shareService.share(shareOption, new ResponseCallback<ApiResult>() {
                @Override
                public void onResponse(ApiResult apiResult, Exception e) {
                    // This overload also takes the activity and two flags; finish, toast and event
                    // happen only when it returns true.
                    if (ResponseChecker.check(activity, apiResult, e, ResourceUtils.getString(R.string.message_tst_share), false, true)) {
                        // The callback runs before the toast and only on success, so on failure it
                        // is never called.
                        finishCallback.onFinish(true);
                        ToastUtils.showSuccess(activity, R.string.message_tst_add_success);
                        // Posts event 66 with no payload after a successful add.
                        AppConfig.app.events.post(66, null);
                    }
                }
            });
        } else {
            ToastUtils.showError(activity, R.string.message_tst_creation_not_support_add_to_book);
        }
    }

    /**
     * Private creator, reachable only through createParameter.
     */
    private static class Parameter implements iActivityListenerCreator<CourseProvider> {
        public String groupId;
        public String groupName;

        public Parameter(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public CourseProvider create(ActivityHost host) {
            return new SelectBookShareToGroup((BaseActivity) host.getActivity(), this);
        }
    }
}
