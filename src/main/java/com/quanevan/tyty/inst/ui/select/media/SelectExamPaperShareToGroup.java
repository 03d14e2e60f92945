/*
 * Shares a chosen item with one group through the share service. The group id is carried by a
 * serializable Parameter, which also creates this handler. Only selectShare does any work: it
 * sends the share request, reports the outcome through the callback once the server answers, and
 * on success shows a toast and posts an app event.
 */
package com.quanevan.tyty.inst.ui.select.media;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.UI.activity.ActivityHost;
import com.quanevan.service.common.ApiResult;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.ShareOption;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.eShowSelectType;

import selection.CourseProvider;

import callback.FinishCallback;

import toast.ToastUtils;

import resource.ResourceUtils;

public class SelectExamPaperShareToGroup implements CourseProvider {

    BaseActivity activity;
    Parameter parameter;

    public SelectExamPaperShareToGroup(BaseActivity activity, Parameter parameter) {
        this.activity = activity;
        this.parameter = parameter;
    }

    @Override
    public eShowSelectType getShowSelectType() {
        return null;
    }

    @Override
    public boolean selectShare(SShare share, FinishCallback finishCallback) {
        // The request is asynchronous, so selectShare returns false at once and the real outcome
        // arrives only through finishCallback.
        CommonServices.shareService.share(share.mediaId, ShareOption.eShareType.group, parameter.groupId, share.contentType, new ResponseCallback<ApiResult>() {
            @Override
            public void onResponse(ApiResult apiResult, Exception e) {
                boolean ok = ResponseChecker.check(activity, apiResult, e
                        , ResourceUtils.getString(R.string.title_share_exampaper)
                        , false
                        , true
                );
                // The callback is told first, with false on failure, and the toast and event
                // follow only when the share succeeded.
                finishCallback.onFinish(ok);
                if (ok) {
                    ToastUtils.show(activity, com.quanevan.tyty.common.R.string.message_tst_add_success);
                    AppConfig.app.events.post(66, null);
                }
            }
        });
        return false;
    }

    @Override
    public boolean selectShareMedia(SShare share, FinishCallback callback) {
        // Does nothing and returns false, so media picks sent here are not shared.
        return false;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }


    /**
     * groupName is stored, but only groupId is used by the share request.
     */
    public static class Parameter implements iActivityListenerCreator<CourseProvider> {

        public String groupId;
        public String groupName;

        public Parameter(String groupId, String groupName) {
            this.groupId = groupId;
            this.groupName = groupName;
        }

        @Override
        public CourseProvider create(ActivityHost context) {
            return new SelectExamPaperShareToGroup((BaseActivity) context.getActivity(), this);
        }
    }
}
