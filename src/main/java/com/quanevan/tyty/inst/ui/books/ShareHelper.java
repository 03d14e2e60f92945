/*
 * Static entry points that fetch data from services and then either show a dialog or start
 * sharing, holding no state of their own. openWorkcellDetail shows a teacher or student
 * PunchCardruleDialog. shareContent fetches the product share and, for exam, examination-paper and
 * word-practice content, also fetches a study-clock record before sharing. showProductDetail shows
 * a ProductShareDialog, and showShareDialog shows a ShareDetailDialog. All but showShareDialog
 * wrap their requests in the activity's loading indicator.
 */
package com.quanevan.tyty.inst.ui.books;

import android.widget.Toast;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.AssignedWorkcellDetailResponse;
import com.quanevan.service.social.model.ProductShareResponse;
import com.quanevan.service.social.model.ShareResponse;
import com.quanevan.service.social.model.ShareStudyClockRecordResponse;
import com.quanevan.service.social.model.course.eAssignType;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.group.homework.DataItem;

import resource.ResourceUtils;

import share.ShareUtils;

import sharedialog.ShareDetailDialog;

import util.NameUtils;

import toast.ToastUtils;

public class ShareHelper {

    public static void openWorkcellDetail(BaseActivity v, String workcellId, boolean isTeacher, boolean following) {
        // The matching hideLoading is at the end of showWorkcellDialog and runs for every outcome.
        v.showLoading();
        CommonServices.workcellService.getAssignedWorkcellDetail(workcellId, (response, e) -> showWorkcellDialog(v, following, isTeacher, response, e));
    }

    private static void showWorkcellDialog(BaseActivity v, boolean following, boolean isTeacher, AssignedWorkcellDetailResponse response, Exception e) {
        if (ResponseChecker.check(v, response, e,
                ResourceUtils.getString(R.string.tst_q_qiu))) {
            // A null detail shows no dialog, but the loading indicator is still hidden below.
            if (response.workcellDetail != null) {
                // The date range is the start format, a "-" and the end format. The first
                // publishTo entry is shown, and a flag records whether there are more. The count
                // is publishTo.size for person assignments and 1 otherwise. For example, a person
                // assignment to 3 users gives 3, and any other assign type gives 1.
                PunchCardruleDialog.RuleInfo dialogInfo = new PunchCardruleDialog.RuleInfo(response.workcellDetail.title,
                        response.workcellDetail.getDateTimeFormat(true) + "-" + response.workcellDetail.getDateTimeFormat(false),
                        response.workcellDetail.publishUser.nickname,
                        response.workcellDetail.publishUser.photourl,
                        response.workcellDetail.publishTo.get(0), response.workcellDetail.publishTo.size() > 1, response.workcellDetail.snapshoturl,
                        response.workcellDetail.workcellType, response.workcellDetail.assignType, response.workcellDetail.assignType == eAssignType.person ? response.workcellDetail.publishTo.size() : 1);
                dialogInfo.setFollowing(true);
                // The later call wins, so the dialog reflects the caller's following value.
                dialogInfo.setFollowing(following);
                if (isTeacher) {
                    new PunchCardruleDialog(v, dialogInfo, PunchCardruleDialog.Type.teacher).show();
                } else {
                    new PunchCardruleDialog(v, dialogInfo, PunchCardruleDialog.Type.student).show();

                }
            }
        }
        v.hideLoading();
    }

    /**
     * 分享内容
     */
    public static void shareContent(BaseActivity v, String shareId, String contentId, eContentType contentType, String userId) {
        v.showLoading();

        CommonServices.productService.getProductShare(contentId, contentType, userId, (response, e) -> shareProduct(v, contentType, contentId, userId, shareId, response, e));
    }

    private static void shareProduct(BaseActivity v, eContentType contentType, String contentId, String userId, String shareId, ProductShareResponse response, Exception e) {
        // Loading is hidden exactly once on each path. A failed check hides it here, a direct
        // share hides it after sharing, and the clock path keeps it showing through the second
        // request until shareStudyClock ends.
        if (ResponseChecker.check(v, response, e,
                ResourceUtils.getString(R.string.tst_q_qiu))) {
            // These three content types need the study-clock record before sharing. All other
            // types share the product directly.
            if (contentType == eContentType.Exam || contentType == eContentType.ExaminationPaper || contentType == eContentType.WordPractice) {
                CommonServices.studyClockService.getShareStudyClockRecord(contentId,
                        (clockResponse, clockError) -> shareStudyClock(contentType, response, v, contentId, userId, clockResponse, clockError));
            } else {

                // Replaces the literal ${taskType} placeholder in the title with the task type's
                // name. For example, "Finish ${taskType}" with name N becomes "Finish N".
                ShareUtils.shareProduct(v, contentId, response.productShare.shareTitle.replace("${taskType}", eTaskType.getTypeName(response.productShare.taskType)), shareId, contentType, userId, response.productShare.shareDesc);
                v.hideLoading();
            }
        } else {
            v.hideLoading();
        }
    }

    private static void shareStudyClock(eContentType contentType, ProductShareResponse response, BaseActivity v, String contentId, String userId, ShareStudyClockRecordResponse clockResponse, Exception e) {
        // The check is called with an empty message and both flags false.
        if (ResponseChecker.check(v, clockResponse, e,
                "", false, false)) {
            // By default the title and description come from the clock record, which WordPractice
            // keeps. Exam and ExaminationPaper replace them with the product share's title,
            // placeholder filled, and its description.
            String shareTitle = clockResponse.dataInfo.title;
            String shareDesc = clockResponse.dataInfo.description;
            if ((contentType == eContentType.Exam) || (contentType == eContentType.ExaminationPaper)) {
                shareTitle = response.productShare.shareTitle;
                shareTitle = shareTitle.replace("${taskType}", eTaskType.getTypeName(response.productShare.taskType));
                shareDesc = response.productShare.shareDesc;
            }
            ShareUtils.shareClockRecord(v, clockResponse.dataInfo.id, contentType, shareTitle, shareDesc, clockResponse.dataInfo.snapshotUrl, contentId, userId);
        }
        v.hideLoading();
    }

    public static void showProductDetail(BaseActivity v, String productId, eContentType contentType, String userId) {
        v.showLoading();
        CommonServices.productService.getProductShare(productId, contentType, userId, new ResponseCallback<ProductShareResponse>() {
            @Override
            public void onResponse(ProductShareResponse response, Exception e) {
                // Loading is hidden before any branch, so every response clears it.
                v.hideLoading();
                // A response code of -3303 is handled before the general check. It shows the
                // production-deleted toast and stops.
                if (response != null && response.code == -3303) {
                    ToastUtils.makeText(v, R.string.message_tst_production_del, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ResponseChecker.check(v, response, e,
                        ResourceUtils.getString(R.string.tst_q_qiu))) {
                    // For plan workcells the title is taskTitle; for any other type it is
                    // shareTaskTitle. completedDays is passed in two argument positions as it
                    // stands.
                    ProductShareDialog.ShareInfo dialogInfo = new ProductShareDialog.ShareInfo(response.productShare.nickName, response.productShare.workcellType == eWorkcellType.plan ? response.productShare.taskTitle : response.productShare.shareTaskTitle, response.productShare.completedDays, response.productShare.completedDays, response.productShare.totalDays, contentType, userId, productId, response.productShare.chickenSoupForTheSoul, response.productShare.taskType, response.productShare.star, response.productShare.workcellType);
                    new ProductShareDialog(v, dialogInfo).show();
                }
            }
        });
    }

    public static void showShareDialog(BaseActivity v, String shareId, boolean isFollowAction) {
        // No loading indicator is shown around this request.
        CommonServices.workcellService.getShare(shareId, new ResponseCallback<ShareResponse>() {
            @Override
            public void onResponse(ShareResponse response, Exception e) {
                if (ResponseChecker.check(v, response, e,
                        ResourceUtils.getString(R.string.tst_q_qiu))) {
                    // A null share shows nothing.
                    if (response.share != null) {
                        DataItem dataItem = new DataItem(response.share.shareId, response.share.title, response.share.workcellType, response.share.date, response.share.endDateTime, null, NameUtils.getDisplayName(response.share.user), response.share.user.userId);
                        dataItem.setStartDate(response.share.startDateTime);
                        dataItem.withCoverUrl(response.share.snapshotUrl).withDesc(response.share.desc).hideAssignInfo(true);
                        // Only serial workcells get a duration, taken from the response's days.
                        if (response.share.workcellType == eWorkcellType.serial) {
                            dataItem.withDuration(response.days);
                        }
                        ShareDetailDialog cellDataDialog = new ShareDetailDialog(v);
                        cellDataDialog.setData(dataItem).show();
                    }
                }
            }
        });
    }

}
