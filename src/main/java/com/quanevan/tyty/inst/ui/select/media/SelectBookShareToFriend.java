/*
 * A single-select provider shares one book, lesson or share item with a given user. Selecting
 * media, a share or a lesson ends in shareToFriend. That method shows a confirmation dialog naming
 * the item and the user, and on confirm it sends a friend-type share option through the share
 * service, with a toast on success. The Parameter holds only the target user, serves as the
 * creator passed in the intent, and is what fillResult writes back. createPresenterParameter sets
 * which book sources the picker offers.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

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
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectType;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;
import com.quanevan.tyty.inst.ui.select.media.iPresenter.SelectBookPresenter;

import selection.CourseProvider;
import selection.LessonProvider;
import selection.MediaSelectListener;
import selectlistener.ShareItem;

import callback.FinishCallback;

import java.util.List;
import java.util.Map;

import app.dialog.MessageDialog;

import util.NameUtils;

import toast.ToastUtils;

import resource.ResourceUtils;

public class SelectBookShareToFriend implements CourseProvider, MediaSelectListener, LessonProvider {
    private BaseActivity activity;
    private Parameter parameter;

    public SelectBookShareToFriend(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    /**
     * Self-made and dubbing sources depend on account and feature flags; class lessons, the school
     * book item and the listed special sources are always turned off.
     */
    public static SelectBookPresenter.Parameter createPresenterParameter() {
        SelectBookPresenter.Parameter selectBookParameter = new SelectBookPresenter.Parameter();
        selectBookParameter.hasSelfmade = AppConfig.account.canSelfmade();
        selectBookParameter.hasClassLesson = false;
        selectBookParameter.hasSelfDubbing = AppConfig.account.settings.hasDubbing && AppConfig.features.hasDubbing();
        selectBookParameter.removeSchoolBookItem = true;
        selectBookParameter.hasNGbook = false;
        selectBookParameter.hasAmuseLearnBook = false;
        selectBookParameter.hasLoveWithWord = false;
        selectBookParameter.hasBigCat = false;
        selectBookParameter.HaiMaKnight = false;
        selectBookParameter.hasAttainment = false;
        return selectBookParameter;
    }

    @NonNull
    public static iActivityListenerCreator<CourseProvider> createParameter(SUser user) {
        return new Parameter(user);
    }

    /**
     * Share media skips the EduShow/AgcShow check that selectShare applies.
     */
    @Override
    public boolean selectShareMedia(SShare share, FinishCallback finishCallback) {
        return shareItem(ShareItem.fromShare(share), finishCallback);
    }

    @Override
    public void setCheckedPages(final Map<String, List<LessonAssets>> lessonAssetsMap) {

    }

    /**
     * A lesson selection change opens the share dialog, the same as selectLesson.
     */
    @Override
    public void onLessonSelectChanged(SSimpleLesson item, int position) {
        shareToFriend(item.mediaId, item.title, item.getContentType());
    }

    @Override
    public void fillResult(Intent intent) {
        IntentUtils.putObject(intent, parameter);
    }

    @Override
    public boolean isMultiSelect() {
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
    public void checkLesson(SSimpleLesson item, int position, FinishCallback finishCallback) {
        // Checking a lesson reports success without sharing.
        finishCallback.onFinish(true);
    }

    @Override
    public void selectLesson(SSimpleLesson item, SelectType selectType, int position, int tag, final FinishCallback finishCallback) {
        shareToFriend(item.mediaId, item.title, item.getContentType());
    }

    @Override
    public boolean selectShare(SShare item, FinishCallback finishCallback) {
        // Show content gets an error toast and false before any dialog opens.
        if (item.contentType == eContentType.EduShow || item.contentType == eContentType.AgcShow) {
            ToastUtils.showError(activity, R.string.message_tst_explain_not_support_add);
            return false;
        }
        return shareItem(ShareItem.fromShare(item), finishCallback);
    }

    @Override
    public boolean isPreviewMode() {
        return false;
    }

    public boolean isAddToGroup() {
        return false;
    }

    @Override
    public void toggleLesson(SSimpleLesson item, int position) {

    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    /**
     * Returns false and does not call finishCallback; the share completes later in the dialog and
     * the service callback.
     */
    public boolean shareItem(ShareItem shareItem, FinishCallback finishCallback) {
        shareToFriend(shareItem.id, shareItem.title, shareItem.contentType);
        return false;
    }

    /**
     * Nothing is sent unless the confirm action runs; cancelling just closes the dialog.
     */
    private void shareToFriend(final String mediaId, final String title, final eContentType contentType) {
        final MessageDialog dialog = MessageDialog.createDialog(activity);
        dialog.setTitleText(ResourceUtils.getString(R.string.message_tst_share_content));
        // Formats the item title and the user's display name into the string resource, so
        // parameter.mUser must be non-null here.
        dialog.setMessage(String.format(ResourceUtils.getString(R.string.message_alt_share_userInfo_selected_content_to_collection_enq), title, NameUtils.getDisplayName(parameter.mUser)));
        dialog.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
        dialog.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a friend-type share option that targets the user's ID.
                ShareOption shareOption = ShareOption.createShareOptionNotToReadingArea(mediaId, ShareOption.eShareType.friend, contentType, parameter.mUser.getID());
                CommonServices.shareService.share(shareOption, new ResponseCallback<ApiResult>() {
                    @Override
                    public void onResponse(ApiResult apiResult, Exception e) {
                        // The success toast appears only when ResponseChecker accepts the result
                        // and the exception.
                        if (ResponseChecker.check(apiResult, e, ResourceUtils.getString(R.string.message_tst_share))) {
                            ToastUtils.makeText(activity, ResourceUtils.getString(R.string.message_tst_share_success), 1).show();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Private, so outside code gets it only through createParameter.
     */
    private static class Parameter implements iActivityListenerCreator<CourseProvider> {
        public SUser mUser;

        public Parameter(SUser user) {
            mUser = user;
        }

        @Override
        public CourseProvider create(ActivityHost host) {
            return new SelectBookShareToFriend((BaseActivity) host.getActivity(), this);
        }
    }
}
