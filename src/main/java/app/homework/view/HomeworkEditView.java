/*
 * Declares what a homework editing screen must offer its presenter: showing images, courseware and
 * task details, paging, loading and error states, attachments, recording and upload hooks, and
 * enabling or disabling submit and save. Beyond BaseView it holds no state; each call is either a
 * command or a request for the implementing screen to report back through a callback.
 */
package app.homework.view;

import com.quanevan.common.UI.base.BaseView;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.social.model.PluggableUnitBean;
import com.quanevan.service.social.model.SAgcAttach;
import com.quanevan.service.social.model.agc.eCoursewareContentType;
import com.quanevan.service.social.model.eAgcType;
import com.quanevan.tyty.inst.ui.homework.custom.RecordDialogV2;

import com.quanevan.tyty.inst.ui.homework.custom.TaskInfo;

import callback.Callback;
import callback.ResultCallback;

import java.util.List;

public interface HomeworkEditView extends BaseView {
    void showImages(List<String> imgs);

    /**
     * The screen reports the resulting string through the given callback rather than by a return
     * value.
     */
    void pickFile(Callback<String> idCallback);

    void showError();

    void showEmptyView();

    void showCoursewareInfo(String title, String sum, String coursewareId, boolean needAwardEnable, List<PluggableUnitBean> unitCards, List<PictureFrameResponse.PictureFrameBean> frameCards, List<PictureBgResponse.PictureBgBean> bgCards);

    void showDoTaskList(List<com.quanevan.tyty.inst.ui.homework.custom.dotask.DoTaskItem> models);

    void setSubmitEnabled(boolean b);

    void finishPage();

    void setSaveEnabled(boolean b);

    void showTaskInfo(TaskInfo taskInfo);

    void setTotalCount(int totalCount);

    void setPageIndex(int pageIndex);

    void setLoading(boolean b);

    void showRetry();

    void showAttachments(int viewTag, boolean visible, List<SAgcAttach> agcAttachs);

    void refreshList();

    void showLoading();

    void hideProgress();

    void dismissDialog();

    void showSubmitSuccess();

    /**
     * Carries the current index and total count together with the task and courseware ids in one
     * call.
     */
    void showPage(int currentIndex, int totalCount, String taskId, String coursewareId);

    void showPreview();

    void setContentType(eCoursewareContentType contentType);

    /**
     * Hands the upload to the screen with the sentence id, file path, whether the voice is the
     * user's and both content types; the resulting id comes back through idCallback.
     */
    void uploadCourseware(String sentenceId, String filePath, boolean isUserVoice, eAgcType contentType, eCoursewareContentType coursewareContentType, ResultCallback<String> idCallback);

    void hideRecordDialog();

    void setRecordVisible(boolean visible);

    void setDeleteVisible(boolean visible);

    void showEmptyList();

    void showTaskState(TaskInfo taskState);

    void showRecord(RecordDialogV2.RecordModel recordModel);

    void setStudentCount(int studentCount);

    void reloadData();
}
